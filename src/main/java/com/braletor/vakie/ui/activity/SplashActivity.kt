/*
 * Shows the splash animation, then opens MainActivity, sometimes going through the IAP page first.
 * If the media source is already ready, a one-second timer may start that IAP detour. Otherwise
 * the activity waits for media-source data, and a matching campaign starts the detour with a
 * template product id. The animation's end is published on animEndPublish, and that subscription
 * is what normally opens MainActivity. proceedAfterSplash disposes the subscription and opens
 * MainActivity only after the activity resumes from the IAP page.
 */
package com.braletor.vakie.ui.activity

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.Single
import com.airbnb.lottie.LottieAnimationView
import com.braletor.plugin.retrofit.RetrofitClient
import com.braletor.vakie.api.TemplateApi
import com.braletor.vakie.app.R
import com.braletor.vakie.base.Activity2LifecycleCallbacks
import com.braletor.vakie.bean.ApiResponse
import com.braletor.vakie.bean.TemplateInfo
import com.braletor.vakie.event.EventReporter
import com.braletor.vakie.router.TemplateDetailMgr
import com.braletor.vakie.router.iap.IapLauncher
import com.braletor.vakie.slideshow.MediaSourceManager
import com.braletor.vakie.utils.ApplicationHolder
import com.braletor.vakie.utils.DailyCountHelper
import com.braletor.vakie.utils.untilDestroy
import com.braletor.vakie.utils.ActivityUtils
import com.braletor.vakie.utils.observer.DefaultObserver
import com.braletor.vakie.utils.observer.DefaultSingleObserver
import com.braletor.vakie.utils.OnResumeRunner
import com.braletor.vakie.widget.VersionUpdateManager
import com.dordeno.mobile.platform.mediasource.XYMediaSource
import org.json.JSONObject
import java.util.concurrent.TimeUnit

class SplashActivity : AppCompatActivity() {

    companion object {
        private const val TAG = "SplashActivity"
        /**
         * Set only in checkTemplateDeepLink from the channel JSON; optString yields an empty
         * string when the templateProductID key is missing.
         */
        var pendingTemplateId: String? = null; private set
    }

    /**
     * Subscription to animEndPublish; disposing it cancels a running animation and keeps the
     * animation end from opening MainActivity.
     */
    private var disposable: Disposable? = null


    /**
     * Receives true when the animation ends or is cancelled; being a BehaviorSubject, it also
     * hands that value to a later subscriber.
     */
    private val animEndPublish by lazy { BehaviorSubject.create<Boolean>() }


    /**
     * Application-wide callback that waits for a MainActivity resume, fetches the template for the
     * product id and opens its preview; other activities are ignored.
     */
    class TemplatePreviewCallback(private val templateProductId: String?) : Activity2LifecycleCallbacks() {


        override fun onActivityResumed(activity: Activity) {
            if (activity !is MainActivity) {
                return
            }

            // A null id is sent as an empty string; the request is tied to MainActivity's lifetime
            // and handled on the main thread.
            RetrofitClient.async4Api(TemplateApi::class.java)
                .flatMap { comApi -> comApi.getTemplateByProductId(templateProductId.orEmpty()) }
                .observeOn(AndroidSchedulers.mainThread())
                .untilDestroy(activity)
                .doOnSuccess {
                    showTemplatePreview(activity, it)
                }
                .subscribe(DefaultSingleObserver())

            // Unregistered as soon as the request starts, so only the first MainActivity resume
            // triggers a preview, whether or not the request succeeds.
            ApplicationHolder.getApplication().unregisterActivityLifecycleCallbacks(this)
        }

        fun showTemplatePreview(activity: FragmentActivity, t: ApiResponse<TemplateInfo>) {
            // Nothing opens when the response has no data; otherwise a one-item list is previewed
            // from index 0.
            t.data?.let { it1 ->TemplateDetailMgr.instance.launchPreview(activity, listOf(it1), null, 0)}
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        XYMediaSource.handleMediaDeeplink(this)
        setContentView(R.layout.activity_splash)

        // The rest of onCreate still runs after this finish, but navigateToMain then returns early
        // because isFinishing is true.
        if ((intent.flags and Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish()
        }
        // Start fetching the update data.
        VersionUpdateManager.instance.fetchUpdateData().subscribe(DefaultSingleObserver())

        setupSplashAnimation()

        if (MediaSourceManager.isMediaSourceOk()) {
            scheduleNavigation()
        } else {
            checkTemplateDeepLink()
        }

        // Disposing this, in finish or proceedAfterSplash, also cancels a still-running animation.
        disposable =
            animEndPublish
                .doOnDispose(Action {
                    findViewById<LottieAnimationView>(R.id.splashAnim).run {
                        if (isAnimating) {
                            cancelAnimation()
                        }
                    }
                })
                .defaultIfEmpty(true)
                .subscribe { _ ->
                    navigateToMain()
                }

    }

    private fun setupSplashAnimation() {
        findViewById<LottieAnimationView>(R.id.splashAnim).addAnimatorListener(object : AnimatorListenerAdapter() {
            // Cancelling calls onAnimationEnd here, and the animator can also report its own end,
            // so this flag keeps the end from being handled twice.
            private var ended = false
            private var startTime = System.currentTimeMillis()
            override fun onAnimationStart(animation: Animator?) {
                startTime = System.currentTimeMillis()
            }

            override fun onAnimationCancel(animation: Animator?) {
                onAnimationEnd(animation)
            }

            override fun onAnimationEnd(animation: Animator?) {
                if (ended) {
                    return
                }
                ended = true
                animEndPublish.onNext(true)
                val costTime = System.currentTimeMillis() - startTime
                EventReporter.instance.reportInstallStartAnimatedTime(costTime)
            }
        })

        // When the media source is ready the splash is shortened: past progress 0.4 the animation
        // is cancelled, which publishes the end through onAnimationCancel.
        if (MediaSourceManager.isMediaSourceOk()) {
            val anim = findViewById<LottieAnimationView>(R.id.splashAnim)
            anim.addAnimatorUpdateListener(ValueAnimator.AnimatorUpdateListener { animation ->
                if (anim.progress > 0.4) {  // Make this animation end early.
                    animation.cancel()
                }
            })
        }
    }

    private fun navigateToMain() {
        if (isFinishing) return
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }

    override fun finish() {
        // Disposing first prevents the animation-end subscription from starting MainActivity after
        // this activity has finished.
        disposable?.dispose()
        super.finish()
    }

    /**
     * The splash count added here is what limits scheduleNavigation's detour. After the user
     * returns from the IAP page, the preview callback is registered before MainActivity starts, so
     * it sees MainActivity's first resume.
     */
    private fun proceedAfterSplash(templateProductId: String? = null) {
        disposable?.dispose()
        DailyCountHelper.addTodayCount(this, "splash")
        EventReporter.instance.argsPayRound2.apply { // Prepare for the IAP page
            clear()
            put("buy_from", "开屏页")
        }
        IapLauncher.instance.openIapPage(this, true)
        OnResumeRunner.runOnceOnResume(this) {
            templateProductId?.let {
                registerTemplatePreview(it)
            }
            navigateToMain()
        }
    }

    private fun registerTemplatePreview(templateProductId: String?) {
        ApplicationHolder.getApplication().registerActivityLifecycleCallbacks(
            TemplatePreviewCallback(
                templateProductId
            )
        )
    }

    /**
     * Runs only when the activity is still alive and the campaign contains "2003"; the
     * templateProductID is then read from the channel JSON and used for the detour.
     */
    private fun checkTemplateDeepLink() {
        MediaSourceManager.whenReady(window.decorView)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                object : DefaultObserver<Boolean>() {
                    override fun onNext(hasData: Boolean) {
                        if (hasData) {
                            if (ActivityUtils.isFinishing(this@SplashActivity)) {
                                return
                            }
                            val campaign = MediaSourceManager.campaign
                            if (campaign != null && campaign.contains("2003")) {
                                // A malformed channel string makes JSONObject throw; the error is
                                // swallowed and the splash ends through the animation as usual.
                                try {
                                    val sourceObject = JSONObject(MediaSourceManager.sourceChannel)
                                    val productId = sourceObject.optString("templateProductID")
                                    pendingTemplateId = productId
                                    proceedAfterSplash(pendingTemplateId)
                                } catch (_: Throwable) {
                                }
                            }
                        }
                    }
                }
            )
    }

    /**
     * After one second, non-VIP users whose count for today is below three get the IAP detour.
     * With a count of 2 the detour runs and the count becomes 3, so later launches that day end
     * with the animation.
     */
    private fun scheduleNavigation() {
        Single.timer(1000L, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .untilDestroy(this@SplashActivity)
            .doAfterTerminate(Action {
                val underDailyLimit = DailyCountHelper.getTodayCount(this@SplashActivity, "splash") < 3

                if (!IapLauncher.instance.isVip() && underDailyLimit) {
                    proceedAfterSplash(null)
                }
            })
            .subscribe(DefaultSingleObserver())
    }

    /**
     * Back presses are ignored, so the splash cannot be left before navigation.
     */
    override fun onBackPressed() {
    }
}
