/*
 * Shows a list of templates as a full-screen, dimmed detail pager with a made-up usage percentage
 * for each page. start stores the templates in a static field on the base class and launches this
 * screen for a result from either an activity or a fragment. Clicking a template subscribes to the
 * export manager, and the screen finishes only when that stream emits true. Percentages are cached
 * per pager position, so paging back to a page shows the same number.
 */
package com.braletor.vakie.detail

import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.widget.ViewPager2
import com.braletor.vakie.bean.TemplateInfo
import com.braletor.vakie.event.EventRecorder
import com.braletor.vakie.router.TemplateExportMgr
import com.braletor.vakie.utils.SceneTransitionHelper
import com.braletor.vakie.utils.rx.SimpleObserver

/**
 * 专属模板
 *
 */
class ExclusiveTemplateActivity : TemplateDetailActivity() {
    /**
     * Reads the "images" extra put in by start; it is null if the screen was launched without it.
     */
    private val images by lazy { intent.getStringArrayListExtra("images") }
    /**
     * Maps pager position to its percentage; it lives with this activity instance, so a recreated
     * activity draws new numbers.
     */
    private val percentages = HashMap<Int, Int>()

    companion object {
        fun start(
            activity: FragmentActivity?,
            fragment: Fragment?,
            templates: List<TemplateInfo>,
            images: ArrayList<String>,
            templateGroupId: String?,
            index: Int,
            requestCode: Int
        ) {

            // This must be assigned before launching, because the template list is never put into
            // the Intent.
            TemplateDetailActivity.templates =
                templates                                        // 通过裸Data传递数据

            val dataIntent = Intent()
                .putExtra("index", index)
                .putExtra("images", images)
                .putExtra("templateGroupId", templateGroupId)
                .putExtra("withAvatar", false)                                    // 没有用户头像
            // The activity wins when both are given; if both are null, nothing is launched.
            if (activity != null) {
                dataIntent.component = ComponentName(activity, ExclusiveTemplateActivity::class.java)
                activity.startActivityForResult(
                    dataIntent,
                    requestCode,
                    SceneTransitionHelper.getSceneBundle(activity)
                )
            } else if (fragment != null) {
                // A fragment not attached to an activity returns silently, so no result will ever
                // come back.
                if (fragment.activity == null) return
                dataIntent.component = ComponentName(fragment.activity!!, ExclusiveTemplateActivity::class.java)
                fragment.startActivityForResult(
                    dataIntent,
                    requestCode,
                    SceneTransitionHelper.getSceneBundle(fragment)
                )
            }
        }
    }

    inner class FinishOnResultObserver : SimpleObserver<Boolean>() {
        /**
         * 接收导出结果，导出成功则退出
         */
        override fun onNext(t: Boolean) {
            // A false emission leaves the screen open.
            if (t) {
                finish()
            }
        }
    }

    override fun onTemplateClick(data: TemplateInfo) {
        super.onTemplateClick(data)
        // 上报继续制作点击
        EventRecorder.reportReplaceAfterMake()
        // The registration is keyed by this window's decor view and this class name.
        TemplateExportMgr.instance.registerVideoMakeObservable(
            window.decorView, ExclusiveTemplateActivity::class.java.name
        ).subscribe(FinishOnResultObserver())
    }

    override fun contentViewId(): Int = R.layout.activity_exclusive_template

    override fun getPaddingContainer(): Int = 60

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Forces the window to fill the screen, dims what lies behind it to 0.85, then requests a
        // new layout so the size takes effect.
        window.attributes.width = WindowManager.LayoutParams.MATCH_PARENT
        window.attributes.height = WindowManager.LayoutParams.MATCH_PARENT
        window.setDimAmount(0.85f)  // 背景变暗
        window.decorView.requestLayout()

        // "Do later" reuses the back button's click, so both leave through the same exit path.
        findViewById<View>(R.id.tvDoLater)?.setOnClickListener {
            EventRecorder.reportReplaceAfterClick()
            ivBack?.performClick()
        }

        object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrollStateChanged(state: Int) {}
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            override fun onPageSelected(position: Int) {
                val tvPercent =
                    findViewById<TextView>(R.id.tvPercentUse)
                tvPercent.text = getString(R.string.txt_exclusive_recommendation_des, "${getPercent()}%")
            }
        }.apply { onPageSelected(0) }
            .let {
                vpPager?.registerOnPageChangeCallback(it)
            }
    }

    /**
     * 使用率计算
     * - 每个模板不同的使用率（随机数，同一模板保持相同）（85 - 94）
     */
    private fun getPercent(): Int {
        // If the pager is null, the key falls back to position 0.
        return percentages.getOrPut(vpPager?.currentItem ?: 0, {
            // Math.random() is in [0,1), so times 10 and truncated gives 0 to 9, plus 85 gives 85
            // to 94; for example, 0.37 gives 3.7, then 3, then 88.
            Math.random().times(10).toInt() + 85
        })
    }
}
