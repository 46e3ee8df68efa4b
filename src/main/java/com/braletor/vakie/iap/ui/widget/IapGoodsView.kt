/*
 * Hosts a product list from which the user buys an in-app item. On creation it wires a
 * GoodsAdapter, which records the selected index, and loads goods for the host FragmentActivity. A
 * buy click starts a BillingManager purchase for the selected product and forwards the outcome to
 * listener. It then reports a success event whose type depends on the fromRetain flag, which a
 * caller sets before the click and the click clears.
 */
package com.braletor.vakie.iap.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.fragment.app.FragmentActivity
import com.braletor.vakie.billing.BillingManager
import com.braletor.vakie.event.EventReporter
import com.braletor.vakie.iap.IapGoods
import com.braletor.vakie.iap.R
import com.braletor.vakie.iap.ui.goods.GoodsAdapter
import com.braletor.vakie.utils.ActivityUtils
import com.braletor.vakie.utils.untilDetach
import androidx.recyclerview.widget.RecyclerView

class IapGoodsView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    /**
     * Called with the success flag, result code and optional message for every purchase result,
     * not only for successes.
     */
    var listener: ((Boolean, Int, String?) -> Unit)? = null

    /**
     * 是否是从挽留弹窗触发的购买
     */
    private var fromRetain = false

    /**
     * Starts at 1, so the second product is bought if the user never changes the selection. With
     * fewer than two products, such a click buys nothing.
     */
    private var selectedIndex = 1

    private val rvGoods by lazy { findViewById<RecyclerView>(R.id.rvGoods) }

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        LayoutInflater.from(context).inflate(R.layout.view_iap, this, true)
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.IapGoodsView)
        typedArray.recycle()
        initViews()
    }

    fun setPayBackListener(listener: ((Boolean, Int, String?) -> Unit)? = null) {
        this.listener = listener
    }

    /**
     * 是否是从挽留弹窗触发的购买
     */
    fun isFromRetain(): Boolean = fromRetain

    /**
     * 设置是否是从挽留弹窗触发的购买
     */
    fun setFromRetain(fromRetain: Boolean) {
        this.fromRetain = fromRetain
    }

    /**
     * 以挽留购买的方式触发购买流程
     */
    fun triggerRetainPurchase() {
        // The flag is set first so that the buy handler from initViews, when invoked, reports a
        // detainment success.
        fromRetain = true
        val adapter = rvGoods?.adapter as? GoodsAdapter
        adapter?.getBuyClickListener()?.invoke()
    }

    private fun initViews() {
        rvGoods?.layoutManager = LinearLayoutBetweenManagerV2(context)
        rvGoods.itemAnimator = null
        val adapter = GoodsAdapter(context)
        rvGoods?.adapter = adapter
        adapter.setSelectListener {
            selectedIndex = it
        }
        adapter.setBuyClickListener {
            // The flag is captured before the reset because the purchase result arrives later and
            // must still know which path started it.
            val isRetainPurchase = isFromRetain()
            setFromRetain(false)  // 重置为消费后的状态
            val sku = (rvGoods?.adapter as? GoodsAdapter)?.getGoods()?.getOrNull(selectedIndex)
            if (sku != null) {
                (ActivityUtils.findActivity(context) as? FragmentActivity)?.let {
                    BillingManager.getInstance().purchase(it, sku.id) { isSuccess, code, msg ->
                        listener?.invoke(isSuccess, code, msg)
                        if (isSuccess) {
                            if (isRetainPurchase) {
                                EventReporter.instance.reportBuyDetainmentSuccess(sku.id)
                            } else {
                                EventReporter.instance.reportPaySuccess(sku.id)
                            }
                        }
                    }
                    // The click is reported as soon as the purchase starts, whatever its result,
                    // and nothing is reported when no FragmentActivity is found.
                    EventReporter.instance.reportPayClick(sku.id)
                }
            }
        }

        //拿到承载的 FragmentActivity
        val lifeCycleOwner = ActivityUtils.findFrgActFromContext(context)
        bindGoods(lifeCycleOwner, adapter)
    }

    private fun bindGoods(lifeCycleOwner: FragmentActivity, adapter: GoodsAdapter) {
        // A failed query becomes an empty list, so the adapter receives no goods rather than an
        // error, and null entries are dropped.
        IapGoods.queryGoods(lifeCycleOwner).untilDetach(this).onErrorReturnItem(arrayListOf())
            .subscribe { it ->
                adapter.setGoods(it.filterNotNull())
            }
    }

}
