/*
 * Hosts the app's main screen: a toolbar, a side drawer of settings entries and a VIP status row.
 * onCreate wires each drawer entry to a web page, the purchase flow, purchase restore or the
 * update check, and most of them close the drawer afterwards. It also runs a version check and
 * sends launch reports. onResume refreshes the VIP label so it matches any purchase made on the
 * purchase page. Back presses need a second press within 1.5 seconds to leave.
 */
package com.braletor.vakie.ui.activity

import android.os.Bundle
import android.text.TextUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.braletor.vakie.app.R
import com.braletor.vakie.event.EventReporter
import com.braletor.vakie.h5.HybridPageLauncher
import com.braletor.vakie.router.iap.IapLauncher
import com.braletor.vakie.slideshow.MediaSourceManager
import com.braletor.vakie.utils.AppInfo
import com.braletor.vakie.utils.AppVersionHelper
import com.braletor.vakie.utils.ColorfulTextView
import com.braletor.vakie.utils.OnResumeRunner
import com.braletor.vakie.utils.RegionUtils
import com.braletor.vakie.utils.ToastUtils
import com.braletor.vakie.utils.setOnRippleClickListener
import com.braletor.vakie.widget.VersionUpdateManager

/**
 * 主界面
 */
class MainActivity : AppCompatActivity() {
    /**
     * Assigned in onCreate before any listener that uses it is registered.
     */
    lateinit var drawerLayout: DrawerLayout
    /**
     * Starts at 0, so the first back press is always far outside the exit window and is
     * intercepted.
     */
    private var lastBackPressTime: Long = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        // The saved state is not passed to super, so the framework does not restore any state into
        // this screen on re-creation.
        super.onCreate(null)
        setContentView(R.layout.activity_main)
        setSupportActionBar(findViewById(R.id.toolbar))
        drawerLayout = findViewById(R.id.drawer_layout)

        findViewById<ImageView>(R.id.ivDrawer).setOnClickListener {
            drawerLayout.openDrawer(GravityCompat.START)

            EventReporter.instance.reportIndexSettingClick()

            EventReporter.instance.reportSettingPvUv()

        }

        //用户协议
        findViewById<TextView>(R.id.tvUserAgreement)?.setOnRippleClickListener {
            HybridPageLauncher.openUrlForRegion("https://hybrid.app.example/agreement/user-agreement.html")
            drawerLayout.closeDrawers()
        }

        //升级vip
        val ivBecomeVip = findViewById<ImageView>(R.id.ivBecomeVip)
        ivBecomeVip.setOnRippleClickListener(true) {
            IapLauncher.instance.openIapPage(this)

            //关于支付统计
            EventReporter.instance.argsPayRound2.clear()
            EventReporter.instance.argsPayRound2["buy_from"] = "首页-顶部"
            // The VIP state is taken before the purchase page can change it, so the check below
            // can tell whether VIP is new.
            val vipGrant = IapLauncher.instance.isVip()

            // Runs after the user returns from the purchase page. Benefits are shown only if the
            // user was not VIP on tap and the restore reports true.
            OnResumeRunner.runOnceOnResume(this) {
                IapLauncher.instance.restore(this) {
                    if (!vipGrant && it) {
                        IapLauncher.instance.showVipBenefits(this)
                    }
                    true
                }
            }
        }

        //隐私
        findViewById<TextView>(R.id.tvPrivacy).setOnRippleClickListener {
            HybridPageLauncher.openUrlForRegion("https://hybrid.app.example/agreement/privacy-policy.html")
            drawerLayout.closeDrawers()
        }
        //反馈
        findViewById<TextView>(R.id.tvFeedBack).setOnRippleClickListener {
            HybridPageLauncher.openUrlForRegion("https://hybrid.app.example/h5/problem/index.html#/feedback")
            drawerLayout.closeDrawers()
        }

        //版本
        findViewById<TextView>(R.id.tvVersion).text =
            getString(R.string.str_vakie_version, AppVersionHelper.getVersionName(this))
        findViewById<LinearLayout>(R.id.llVersion).setOnRippleClickListener {
            showUpdateDialog()
            drawerLayout.closeDrawers()
        }
        //vip状态
        findViewById<LinearLayout>(R.id.rlVipState)?.setOnRippleClickListener {
            // An existing VIP taps nothing here, and the drawer stays open.
            if (IapLauncher.instance.isVip()) return@setOnRippleClickListener
            IapLauncher.instance.openIapPage(this)
            //关于支付统计
            EventReporter.instance.argsPayRound2.clear()
            EventReporter.instance.argsPayRound2["buy_from"] = "设置页面"


            // Unlike the top button, this path shows the benefits on the next resume without
            // checking a restore result.
            OnResumeRunner.runOnceOnResume(this) {
                IapLauncher.instance.showVipBenefits(this)
            }
            drawerLayout.closeDrawers()
        }
        //恢复内购
        findViewById<TextView>(R.id.tvResumePurse)?.setOnRippleClickListener {
            IapLauncher.instance.restore(this) {
                // No toast is shown once the activity is finishing.
                if (isFinishing) return@restore true
                if (it) {
                    ToastUtils.showText(this, getString(R.string.restore_success))
                } else {
                    ToastUtils.showText(this, getString(R.string.restore_fail))
                }
                true
            }

        }
        // 创建完毕,检查新版本
        VersionUpdateManager.instance.checkUpdate(this)

        EventReporter.instance.reportIndexPvUv()

        // An empty id reports the user as organic traffic ("自然量"), and any other id reports the
        // user as paid placement ("投放").
        val mediaId = MediaSourceManager.getVcmId()
        MediaSourceManager.markMediaSourceOk()

        EventReporter.instance.reportUserInformation(
            AppInfo.getLocaleTag(),
            RegionUtils.getRegionName(),
            mediaId,
            if (TextUtils.isEmpty(mediaId)) "自然量" else "投放"
        )
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the screen, including coming back from the purchase page.
        updateVipState()
    }


    /**更新vip状态*/
    private fun updateVipState() {
        if (IapLauncher.instance.isVip()) {
            findViewById<ColorfulTextView>(R.id.tvVipState).text = getString(R.string.vakie_vip)
        } else {
            findViewById<ColorfulTextView>(R.id.tvVipState).text = getString(R.string.free_trial)

        }
    }


    private fun showUpdateDialog() {
        // Unlike the silent check in onCreate, this passes noNeedUpdate as a second argument.
        VersionUpdateManager.instance.checkUpdate(this, VersionUpdateManager.instance::noNeedUpdate)
    }

    override fun onBackPressed() {
        EventReporter.instance.reportQuitClick()

        val now = System.currentTimeMillis()
        // For example, a press at 10000 ms stores that time; a second press at 11200 ms (a gap of
        // 1200) exits, while one at 12000 ms (a gap of 2000) shows the toast again and restarts
        // the window.
        if (now - lastBackPressTime < 1500) {
            super.onBackPressed()
        } else {
            EventReporter.instance.reportQuitIntercept()

            lastBackPressTime = now
            ToastUtils.showResource(this, R.string.click_again_will_exit)
        }
    }
}
