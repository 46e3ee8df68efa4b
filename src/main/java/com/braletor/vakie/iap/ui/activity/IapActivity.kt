/*
 * Hosts the in-app purchase screen: a looping background video, an IapGoodsView whose pay result
 * either closes the screen with RESULT_OK or opens a retention dialog, and links for restoring
 * purchases, managing subscriptions and the privacy policy. Views are lazy findViewById lookups,
 * so they are usable only after setContentView in onCreate. With the splashEntry extra, the asset
 * video url set in setupVideoPlayer is replaced by urls emitted from AppServiceHelper. A global
 * layout listener resizes the bottom block or shifts the video to fit the height.
 */
package com.braletor.vakie.iap.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import androidx.appcompat.app.AppCompatActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.braletor.vakie.iap.ui.widget.IapGoodsView
import com.dordeno.plugin.videoplayer.VideoPlayer
import com.braletor.vakie.h5.HybridPageLauncher
import com.braletor.vakie.event.EventReporter
import com.braletor.vakie.iap.R
import com.braletor.vakie.iap.ui.dialog.RetainDialog
import com.braletor.vakie.router.app.AppServiceHelper
import com.braletor.vakie.router.iap.IapLauncher
import com.braletor.vakie.utils.StatusBarUtils
import com.braletor.vakie.utils.ToastUtils
import com.braletor.vakie.utils.observer.DefaultObserver
import com.braletor.vakie.utils.setOnRippleClickListener
import com.braletor.vakie.utils.showDelay

class IapActivity : AppCompatActivity() {

    companion object

    /**
     * Read once from the launching intent; false when the extra is absent.
     */
    private val isSplashEntry:Boolean by lazy {
        intent.getBooleanExtra("splashEntry", false)
    }

    private val ivBack by lazy { findViewById<View>(R.id.ivBack) }
    private val iapGoodsView by lazy { findViewById<IapGoodsView>(R.id.iapGoodsView) }
    private val tvDesc by lazy { findViewById<TextView>(R.id.tvDesc) }
    private val tvRebackPurse by lazy { findViewById<TextView>(R.id.tvRebackPurse) }
    private val tvManagerSub by lazy { findViewById<TextView>(R.id.tvManagerSub) }
    private val tvPrivacy by lazy { findViewById<TextView>(R.id.tvPrivacy) }
    private val player by lazy { findViewById<VideoPlayer>(R.id.player) }
    private val llIapLayout by lazy { findViewById<LinearLayout>(R.id.llIapLayout) }
    private val llBottomPart by lazy { findViewById<LinearLayout>(R.id.llBottomPart) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_iap)
        ivBack?.setOnRippleClickListener(true) { finish() }
        StatusBarUtils.makeStatusBarTransparent(this);
        StatusBarUtils.setLightMode(this);
        setupVideoPlayer()

       // Results are ignored while IapLauncher.isVip() is true; otherwise success returns
       // RESULT_OK with an empty intent, and failure shows RetainDialog after 700 ms, whose action
       // calls triggerRetainPurchase.
       iapGoodsView.setPayBackListener{ isSuc, retCode, retMsg ->
           if (!IapLauncher.isVip()) {
               if (isSuc) {
                   setResult(Activity.RESULT_OK, Intent())
                   finish()
               } else {
                   // 支付失败后的留存弹窗
                   RetainDialog(this) {
                       iapGoodsView?.triggerRetainPurchase()
                   }.showDelay(700)

                   // 内购拦截统计
                   EventReporter.reportBuyDetainmentUvpv()
               }
           }
       }
        //打点
        EventReporter.reportIndexPvUv()

        tvDesc.movementMethod = ScrollingMovementMethod.getInstance()
        tvRebackPurse?.setOnRippleClickListener(unit = {
           restorePurchases()
        })

        tvManagerSub?.setOnRippleClickListener(unit = {
            HybridPageLauncher.openUrl("https://support.google.com/googleplay/answer/7018481")
        })

        tvPrivacy?.setOnRippleClickListener(unit = {
            HybridPageLauncher.openUrl("https://policy.example/argeement/privacy-policy-android.html")
        })

        // Splash entries play the video whose url is delivered by the app module
        if(isSplashEntry){
            // Emissions are handled on the main thread, and each one replaces the player's current
            // url.
            AppServiceHelper.observeMediaSourceVideoUrl(tvPrivacy)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object :DefaultObserver<String>(){
                        override fun onNext(t: String) {
                            player.setUrl(t)
                        }
                    })
        }
        // The player is registered after its url is set, so it receives this activity's lifecycle
        // events.
        lifecycle.addObserver(player)
        adjustBottomLayout()
    }


    /**
     * Runs on every global layout pass: for example, container 2000, video 1200 and bottom 600
     * give 800 available and 200 spare, so the bottom block is stretched to 800; a 900 bottom
     * gives -100, so the video moves up 100 px instead.
     */
    private fun adjustBottomLayout(){
        val decorView=this.window.decorView
        decorView.viewTreeObserver.addOnGlobalLayoutListener {
            val iapHeight=llIapLayout.measuredHeight
            val videoHeight=player.measuredHeight
            val bottomHeight= llBottomPart.measuredHeight
            val availableHeight=iapHeight-videoHeight
            val remainHeight=availableHeight-bottomHeight
            if(remainHeight>0){
                val params = llBottomPart.layoutParams;
                params.height=availableHeight
                llBottomPart.layoutParams=params
            }else{
                player.translationY=remainHeight.toFloat()
            }

        }

    }
    /**
     * Hides the controller, loops playback, targets llIapLayout and starts with the bundled asset
     * video.
     */
    private fun setupVideoPlayer(){
        player.setController(false)
        player.setLooping(true)
        player.setTarget(llIapLayout)
        player.setUrl("file:///android_asset/vipVideo.m4v")
    }

    /**
     * 开始进行订单恢复
     */
    private fun restorePurchases(){
       // The callback returns true on every path; if the activity is already finishing, no toast
       // is shown, and a successful restore closes the screen.
       IapLauncher.restore(this){
          if(isFinishing){
              return@restore true
          }
           if(it){
               ToastUtils.showText(this,getString(R.string.restore_success))
               finish()
           }else{
               ToastUtils.showText(this, getString(R.string.restore_fail))
           }

           true
       }
    }
}
