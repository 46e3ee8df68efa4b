/*
 * Extension helpers for handing lambdas to a task runner and for tying stream subscriptions to
 * ON_DESTROY or view detach through RxLifeHelper. Others wrap view backgrounds in RippleLayout
 * ripples, convert dp to pixels, round view outlines and add uniform item insets. The last one
 * shows a dialog after a delay once the activity is still alive. The ripple helpers replace the
 * view's background, so calling one more than once wraps the ripple again.
 */
package com.braletor.vakie.utils

import android.app.Dialog
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Outline
import android.graphics.Rect
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewOutlineProvider
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.braletor.vaki.utils.R
import com.velnonex.rippledrawable.RippleLayout
import com.velnonex.rxlifehelper.RxLifeHelper

private val rippleColor = Color.parseColor("#55FFFFFF")

/**
 * postTask and postTaskOnMain both wrap the lambda in InvokeRunnable and pass it to the same call,
 * so they behave identically.
 */
fun postTask(method: () -> Unit) {
    b.a.a.b.a_2.a().a(InvokeRunnable(method))
}

fun postTaskOnMain(method: () -> Unit) {
    b.a.a.b.a_2.a().a(InvokeRunnable(method))
}

/**
 * Passes the result of RxLifeHelper.bindUntilEvent for lifeOwner's ON_DESTROY into this.a and
 * returns that; the b.a.k overload below repeats the same steps.
 */
fun <T> b.a.s<T>.untilDestroy(lifeOwner: LifecycleOwner?): b.a.s<T> {
    return this.a(
        RxLifeHelper.bindUntilEvent(
            lifeOwner,
            Lifecycle.Event.ON_DESTROY
        )
    )
}

fun <T> b.a.k<T>.untilDestroy(lifeOwner: LifecycleOwner?): b.a.k<T> {
    return this.a(
        RxLifeHelper.bindUntilEvent(
            lifeOwner,
            Lifecycle.Event.ON_DESTROY
        )
    )
}

/**
 * Same pattern as untilDestroy, but built from RxLifeHelper.bindUntilViewDetach(view).
 */
fun <T> b.a.s<T>.untilDetach(view: View?): b.a.s<T> {
    return this.a(RxLifeHelper.bindUntilViewDetach(view))
}

fun <T> b.a.k<T>.untilDetach(view: View?): b.a.k<T> {
    return this.a(RxLifeHelper.bindUntilViewDetach(view))
}

/**
 * The existing background serves as both the content and the ripple mask, so the ripple stays
 * within what that drawable draws.
 */
fun View.bg2Ripple(ctx: Context, color: Int = rippleColor) {
    val original = background
    background = RippleLayout.wrap(original, original, color)
}

fun View.bg2MaskCircleRipple(ctx: Context, color: Int = rippleColor) {
    val mask = ctx.getDrawable(R.drawable.ripple_mask)
    background = RippleLayout.wrap(background, mask, color)
}

/**
 * The mask is a white GradientDrawable with cornerRadius in pixels, so the ripple gets rounded
 * corners over the existing background.
 */
fun View.bg2RoundRipple(ctx: Context, radius: Int = ctx.dp2pixel(2), color: Int = rippleColor) {
    val mask = GradientDrawable().apply {
        setColor(ColorStateList.valueOf(Color.WHITE))
        this.cornerRadius = radius.toFloat()
    }
    background = RippleLayout.wrap(background, mask, color)
}

/**
 * Replaces the background through one of the bg2 helpers, chosen by the two flags, then sets a
 * click listener that calls unit.
 */
fun View.setOnRippleClickListener(
    maskCircle: Boolean = false,
    round: Boolean = false,
    radius: Int = context.dp2pixel(2),
    unit: (() -> Unit)
) {
    context.run {
        if (maskCircle) {
            bg2MaskCircleRipple(this)
        } else if (round) {
            bg2Ripple(this)
        } else {
            bg2RoundRipple(this, radius)
        }

        setOnClickListener {
            unit()
        }
    }
}

//单位转化
fun Context.dp2pixel(dp: Int): Int {
    return DensityUtils.dpToPx(this, dp)
}

fun Context.dp2pixel(dp: Float): Float {
    return DensityUtils.dpToPxFloat(this, dp)
}

/**
 * The outline reads the view's width and height each time getOutline is called, so the rounded
 * clip follows later size changes; invalidate() redraws with the clip applied.
 */
fun View.clipRadius(radius: Float) {
    post {
        clipToOutline = true
        outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                outline.setRoundRect(0, 0, view.width, view.height, radius)
            }
        }
        invalidate()
    }
}

/**
 * Each call adds a further decoration that gives every item the same offsets, and RecyclerView
 * sums the offsets of all its decorations. Between vertical neighbours the gap is bottom plus top,
 * so top=8 and bottom=8 leave 16 px.
 */
fun RecyclerView.itemPadding(left: Int, top: Int, right: Int, bottom: Int) {
    addItemDecoration(object : RecyclerView.h() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.r) {
            outRect.set(left, top, right, bottom)
        }
    })
}

fun ViewPager2.itemPadding(left: Int, top: Int, right: Int, bottom: Int) {
    this.addItemDecoration(object : RecyclerView.h() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.r) {
            outRect.set(left, top, right, bottom)
        }
    })
}

/**
 * The delay runs on the activity's decor view, so when no activity or window is found the dialog
 * is never shown; finishing is checked only when the delay ends.
 */
fun Dialog.showDelay(delay: Long) {
    val activity = ActivityUtils.getActivity(context)
    activity?.window?.decorView?.postDelayed({
        if (!ActivityUtils.isFinishing(activity)) {
            show()
        }
    }, delay)
}
