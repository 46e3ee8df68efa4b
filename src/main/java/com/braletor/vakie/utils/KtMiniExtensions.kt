/*
 * Kotlin helpers that hand a lambda to an Rx main-thread or IO scheduler, end a Single or
 * Observable on ON_DESTROY or view detach, swap a view's background for a ripple wrapping the old
 * one, convert dp to pixels, round corners, space items and delay a dialog.
 */
package com.braletor.vakie.utils

import android.app.Dialog
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import com.braletor.vaki.utils.R
import com.velnonex.rippledrawable.RippleLayout
import com.velnonex.rxlifehelper.RxLifeHelper

/**
 * Default ripple color for every bg2* helper and, through them, setOnRippleClickListener.
 */
private val rippleColor = Color.parseColor("#55FFFFFF")

/**
 * runnable 操作主线程
 */
fun ktMain(method: () -> Unit) {
    // The lambda is posted to the main thread, so it runs after current main-thread work rather
    // than inline.
    AndroidSchedulers.mainThread().scheduleDirect(InvokeRunnable(method))
}

/**
 * runnable 交给IO线程调度执行
 */
fun ktIO(method: () -> Unit) {
    // Runs on RxJava's shared IO pool; the returned Disposable is dropped, so the task cannot be
    // cancelled.
    Schedulers.io().scheduleDirect(InvokeRunnable(method))
}

fun postTask(method: () -> Unit) {
    AndroidSchedulers.mainThread().scheduleDirect(InvokeRunnable(method))
}

fun postTaskOnMain(method: () -> Unit) {
    AndroidSchedulers.mainThread().scheduleDirect(InvokeRunnable(method))
}

fun <T> Single<T>.untilDestroy(lifeOwner: LifecycleOwner?): Single<T> {
    return this.compose(RxLifeHelper.bindUntilEvent(lifeOwner, Lifecycle.Event.ON_DESTROY))
}

fun <T> Observable<T>.untilDestroy(lifeOwner: LifecycleOwner?): Observable<T> {
    return this.compose(RxLifeHelper.bindUntilEvent(lifeOwner, Lifecycle.Event.ON_DESTROY))
}

fun <T> Single<T>.untilDetach(view: View?): Single<T> {
    return this.compose(RxLifeHelper.bindUntilViewDetach(view))
}

fun <T> Observable<T>.untilDetach(view: View?): Observable<T> {
    return this.compose(RxLifeHelper.bindUntilViewDetach(view))
}

fun View.bg2Ripple(ctx: Context, color: Int = rippleColor) {
    // Unlike the other bg2* helpers, the current background is also the second argument instead of
    // a separate shape; ctx is unused.
    background = RippleLayout.wrap(background, background, color)
}

fun View.bg2MaskCircleRipple(ctx: Context, color: Int = rippleColor) {
    background = RippleLayout.wrap(background, ctx.getDrawable(R.drawable.ripple_mask), color)
}

fun View.bg2RoundRipple(ctx: Context, radius: Int = ctx.dp2pixel(2), color: Int = rippleColor) {
    // The second argument is a solid white GradientDrawable rounded to radius pixels, 2dp by
    // default.
    background = RippleLayout.wrap(background, GradientDrawable().apply {
        setColor(ColorStateList.valueOf(Color.WHITE))
        cornerRadius = radius.toFloat()
    }, color)
}

fun View.setOnRippleClickListener(
    maskCircle: Boolean = false,
    plainRipple: Boolean = false,
    radius: Int = context.dp2pixel(2),
    unit: () -> Unit
) {
    // maskCircle wins over plainRipple; with both false the rounded ripple is used. Each call
    // wraps the background again, nesting ripples.
    when {
        maskCircle -> bg2MaskCircleRipple(context)
        plainRipple -> bg2Ripple(context)
        else -> bg2RoundRipple(context, radius)
    }
    setOnClickListener { unit() }
}

fun Context.dp2pixel(dp: Int): Int {
    return DensityUtils.dpToPx(this, dp)
}

fun Context.dp2pixel(dp: Float): Float {
    return DensityUtils.dpToPxFloat(this, dp)
}

fun View.clipRadius(radius: Float) {
    post(ClipRadiusRunnable(this, radius))
}

fun RecyclerView.itemPadding(left: Int, top: Int, right: Int, bottom: Int) {
    addItemDecoration(ItemPaddingDecoration(left, top, right, bottom))
}

fun ViewPager2.itemPadding(left: Int, top: Int, right: Int, bottom: Int) {
    addItemDecoration(ItemPaddingDecoration(left, top, right, bottom))
}

fun Dialog.showDelay(delay: Long) {
    // If no activity is found from the context, nothing is posted and the dialog never shows.
    val activity = ActivityUtils.findActivity(context)
    activity?.window?.decorView?.postDelayed({
        // Rechecked when the delay ends, since the activity may be destroyed while waiting.
        if (!ActivityUtils.isActivityDestroyed(activity)) {
            show()
        }
    }, delay)
}
