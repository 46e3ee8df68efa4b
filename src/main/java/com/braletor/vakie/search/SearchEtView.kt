/*
 * Wraps the search EditText with a clear icon and reports searches through doSearch. The
 * etfoucsable attribute decides whether the field is focusable and enabled; when it is false,
 * onInterceptTouchEvent takes every touch from the children. The IME search action sends getText()
 * to doSearch, and the clear icon empties the field and sends null. Both the hint and the fallback
 * query come from the search_recommend setting.
 */
package com.braletor.vakie.search

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import com.braletor.vakie.router.app.AppServiceHelper

open class SearchEtView : LinearLayout {
    /**
     * Set by the host after construction; both call sites use ?.invoke, so searches do nothing
     * until it is assigned.
     */
    var doSearch:((key: String?)-> Unit)? = null
    var etFocus = true

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val typeArray = context.obtainStyledAttributes(attrs, R.styleable.SearchEtView)
        etFocus = typeArray.getBoolean( R.styleable.SearchEtView_etfoucsable, true)
        typeArray.recycle()
        // Inflated with attachToRoot true, so view_search's children become children of this
        // layout and the findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.view_search, this, true);
        if (etFocus) {
            findViewById<EditText>(R.id.et_search).apply {
                isFocusable = true
                isEnabled = true
            }
        } else {
            findViewById<EditText>(R.id.et_search).apply {
                isFocusable = false
                isEnabled = false
            }
        }
        // Consumes only IME_ACTION_SEARCH; any other action returns false so the default handling
        // still runs.
        findViewById<EditText>(R.id.et_search).setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                doSearch?.invoke(getText())
                return@setOnEditorActionListener true
            } else return@setOnEditorActionListener false
        }

        findViewById<EditText>(R.id.et_search).addTextChangedListener(object: TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(s: Editable?) {}
            // Shows the clear icon for one or more characters and hides it at zero or null.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if((s?.length ?: 0) > 0){
                    findViewById<ImageView>(R.id.iv_clear)?.visibility = View.VISIBLE
                }else{
                    findViewById<ImageView>(R.id.iv_clear)?.visibility = View.GONE
                }
            }
        })

        // Set once now and again after 800 ms; a search_recommend value that becomes available in
        // between is picked up by the second call.
        updateHint()
        findViewById<EditText>(R.id.et_search)?.postDelayed(Runnable {
            updateHint()
        }, 800)

        findViewById<ImageView>(R.id.iv_clear).setOnClickListener({
            findViewById<EditText>(R.id.et_search).setText("")
            doSearch?.invoke(null)
        })
    }

    /**
     * Leaves the hint unchanged when the setting info or search_recommend is null; otherwise
     * formats the value into all_searching.
     */
    private fun updateHint() {
        AppServiceHelper.getSettingUpInfo()?.apply {
            search_recommend?.apply {
                findViewById<EditText>(R.id.et_search).hint =  context?.getString(R.string.all_searching,search_recommend)
            }
        }
    }

    /**
     * With an empty field, falls back to search_recommend: it writes the value into the field and
     * returns it. For example, an empty field with recommendation "dog" returns "dog", and the box
     * then reads "dog". With no recommendation it returns "".
     */
    fun getText(): String {
        if (findViewById<EditText>(R.id.et_search).text.length == 0) {
            AppServiceHelper.getSettingUpInfo()?.apply {
                search_recommend?.apply {
                    findViewById<EditText>(R.id.et_search)?.setText(this)
                    return this
                }
            }
            return ""
        }
        else {
            return findViewById<EditText>(R.id.et_search).text.toString()
        }

    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        if (etFocus) {
            return super.onInterceptTouchEvent(ev)
        } else {
            return true
        }
    }

    /**
     * Puts the cursor after the new text; null text puts it at 0.
     */
    fun setText(name: String?) {
        findViewById<EditText>(R.id.et_search)?.setText(name)
        findViewById<EditText>(R.id.et_search)?.setSelection(name?.length ?: 0)
    }
}
