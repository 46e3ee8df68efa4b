/*
 * Runs a search screen that switches between a hot-search tag list and a template result view.
 * Submitting a query in SearchEtView reaches applySearchText through doSearch, and tapping a tag
 * reaches applyGroupSearch. Both hide the tags and the expand arrow, then start a ViewTemplate
 * search with searchCallback. When searchCallback gets false, it shows the empty state and asks
 * for the "suggestType" search. An empty query restores the tag list, and the arrow follows the
 * tag layout's relayouts and expand animation.
 */
package com.braletor.vakie.search

import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.braletor.vakie.bean.TemplateGroup
import com.braletor.vakie.event.EventReporter
import com.braletor.vakie.utils.KeyboardUtils
import com.braletor.vakie.utils.untilDestroy
import io.reactivex.functions.Consumer

class SearchActivity : AppCompatActivity() {

    /**
     * Launches with an intent that carries no extras, so every launch opens in the hot-search
     * state.
     */
    companion object Launcher {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, SearchActivity::class.java))
        }
    }

    private var paint: Paint? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search)
        // The IME search action and the clear button both reach applySearchText through this
        // callback; the clear button passes null, which brings back the hot list.
        findViewById<SearchEtView>(R.id.searchView).doSearch = { applySearchText(it) }
        initPaint()
        initListeners()
        loadHotSearch()
        // Hides the result view 200 ms after creation, so a fresh screen shows only the hot-search
        // list.
        findViewById<ViewTemplate>(R.id.viewTemplate)?.postDelayed(Runnable {
            findViewById<ViewTemplate>(R.id.viewTemplate)?.visibility = View.GONE
        }, 200)

        EventReporter.reportSearchPvuv()
    }

    /**
     * Fetched once per creation and tied to the activity by untilDestroy. A null response or
     * null data leaves the tag list untouched. Errors go to ErrorHandler, which ignores them, so
     * the list stays empty.
     */
    private fun loadHotSearch() {
        SearchRepository2.search(null, "quyingapp_search")
            .untilDestroy(this)
            .subscribe({
                it?.data?.apply {
                    findViewById<FlowExpendLayout>(R.id.flowExpend)?.setData(this)
                }
            }, ErrorHandler)
    }

    private fun initPaint() {
       paint = TextPaintFactory.createTextPaint( 14F, this)
    }

    private fun initListeners() {
        // Starts the group search with the tag's id, then only fills the box with its name;
        // SearchEtView.setText does not call doSearch, so no second search runs.
        findViewById<FlowExpendLayout>(R.id.flowExpend)
            .setOnItemClickListener { position: Int, view: View, data: TemplateGroup ->
                applyGroupSearch( data.id)
                findViewById<SearchEtView>(R.id.searchView).setText( data.name)
                EventReporter.reportOpenHotSearches( data.name)
                KeyboardUtils.hideKeyboard( this)
            }

        // Every relayout of the tag layout recomputes the arrow, because overflow is only known
        // once the tags are laid out.
        findViewById<FlowExpendLayout>(R.id.flowExpend).addOnLayoutChangeListener { view: View, i: Int, i1: Int, i2: Int, i3: Int, i4: Int, i5: Int, i6: Int, i7: Int -> setExpendVisibility(findViewById<FlowExpendLayout>(R.id.flowExpend).visibility == View.VISIBLE) }

        //添加动画监听，在合并/展开动画过程中改变箭头旋转状态
        findViewById<FlowExpendLayout>(R.id.flowExpend)
            .animListener = { float -> findViewById<ImageView>(R.id.ivExpend).setRotation(float * 180) }

        // Animates to the opposite of the current state: an expanded list collapses and a
        // collapsed one expands.
        findViewById<ImageView>(R.id.ivExpend).setOnClickListener { findViewById<FlowExpendLayout>(R.id.flowExpend).animateExpend(
            !findViewById<FlowExpendLayout>(R.id.flowExpend).isExpended()) }
        findViewById<TextView>(R.id.tvCancel).setOnClickListener {
            KeyboardUtils.hideKeyboard( this)
            onBackPressed()
        }

        KeyboardUtils.showKeyboard( this, findViewById<EditText>(R.id.et_search))
    }

    /**
     * b says whether the tag list should show; even when b is true, the arrow frame stays GONE
     * unless isOverflowing is true.
     */
    private fun setExpendVisibility (b:Boolean){
        findViewById<FrameLayout>(R.id.flExpendLayout).setVisibility(if (b && findViewById<FlowExpendLayout>(R.id.flowExpend).isOverflowing() ) View.VISIBLE else View.GONE)
    }

    /**
     * Null or "" goes back to the hot list. Any other text, for example "cat", is reported and run
     * as a "searchType" query, and the keyboard is hidden in both cases.
     */
    private fun applySearchText(text: String?) {
        if (text.isNullOrEmpty()) {
            findViewById<FlowExpendLayout>(R.id.flowExpend)?.visibility = View.VISIBLE
            setExpendVisibility(true)
            findViewById<TextView>(R.id.tv_hot_search)?.visibility = View.VISIBLE
            findViewById<ViewTemplate>(R.id.viewTemplate)?.visibility = View.GONE
        } else {
            EventReporter.reportSearchClick(text)
            findViewById<FlowExpendLayout>(R.id.flowExpend)?.visibility = View.GONE
            setExpendVisibility(false)
            findViewById<TextView>(R.id.tv_hot_search)?.visibility = View.GONE
            findViewById<ViewTemplate>(R.id.viewTemplate)?.visibility = View.VISIBLE
            findViewById<ViewTemplate>(R.id.viewTemplate)?.setSearchType(text,"searchType", searchCallback)
        }
        KeyboardUtils.hideKeyboard(this)
    }


    /**
     * Calls setArgs(1, groupId) before the "groupType" search. Unlike applySearchText, it sends no
     * search-click event and leaves hiding the keyboard to the caller.
     */
    private fun applyGroupSearch(groupId: String) {
        findViewById<FlowExpendLayout>(R.id.flowExpend)?.visibility = View.GONE
        setExpendVisibility(false)
        findViewById<TextView>(R.id.tv_hot_search)?.visibility = View.GONE
        findViewById<ViewTemplate>(R.id.viewTemplate)?.visibility = View.VISIBLE
        findViewById<ViewTemplate>(R.id.viewTemplate)?.setArgs(1, groupId)
        findViewById<ViewTemplate>(R.id.viewTemplate)?.setSearchType(groupId,"groupType", searchCallback)
    }

    /**
     * Gets whether the search found results. On false, it shows the empty state and then starts a
     * "suggestType" search with the other arguments left at their defaults; on true, it hides the
     * empty state.
     */
    private val searchCallback: (Boolean) -> Unit = {
        if (!it) {
            findViewById<ViewTemplate>(R.id.viewTemplate).showEmpty(true)
            findViewById<ViewTemplate>(R.id.viewTemplate)?.setSearchType(type = "suggestType")

        } else {
            findViewById<ViewTemplate>(R.id.viewTemplate).showEmpty(false)
        }
    }
    /**
     * A single Consumer object so it can be passed straight to subscribe as the error argument;
     * accept only forwards to onError.
     */
    private object ErrorHandler : Consumer<Throwable> {
        fun onError(e:Throwable?) {}
        override fun accept(t: Throwable){
            onError(t)
        }
    }
}
