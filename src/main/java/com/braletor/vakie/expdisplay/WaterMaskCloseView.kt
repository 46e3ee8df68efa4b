/*
 * Shows a close-watermark image over a video player for non-VIP users, aligned with the player's
 * texture view. The factory attaches it to the player and registers it as a global layout listener
 * on that view; every layout pass then shifts it horizontally, pads it and makes it visible.
 */
package com.braletor.vakie.expdisplay

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.appcompat.widget.AppCompatImageView
import com.braletor.vakie.router.iap.IapLauncher
import com.braletor.vakie.utils.dp2pixel
import com.dordeno.plugin.videoplayer.VideoPlayer

class WaterMaskCloseView(ctx: Context) : AppCompatImageView(ctx),
    ViewTreeObserver.OnGlobalLayoutListener {

    private var alignTarget: View? = null;

    init {
        setImageResource(R.drawable.icon_preview_close_watermark_for_vip)
        // Stays hidden until the first layout pass has positioned it.
        visibility = GONE;
    }

    private fun setAlignTarget(target: View) {
        alignTarget = target
        target.viewTreeObserver.addOnGlobalLayoutListener(this);
    }

    override fun onGlobalLayout() {
        alignTarget?.run {
            val loc = intArrayOf(0, 0);
            getLocationInWindow(loc);
            val left = loc[0];
            adjustPadding(this)
            this@WaterMaskCloseView.visibility = VISIBLE;
            this@WaterMaskCloseView.translationX = (left.toFloat());
        }
    }

    private fun adjustPadding(view: View) {
        val size = context.dp2pixel(10);
        // Left padding is a quarter of the target's measured width, e.g. 400 px gives 100 px;
        // other sides get 10 dp.
        setPadding((view.measuredWidth * 0.25f).toInt(), size, size, size);
    }

    companion object {
        fun get(parent: VideoPlayer): View? {
            // Returns null for VIP users, so no view is added.
            return if (IapLauncher.isVip()) null else WaterMaskCloseView(parent.context).apply {
                parent.addView(
                    this,
                    ViewGroup.MarginLayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                );
                setAlignTarget(parent.findViewById(R.id.texture_view));
            }
        }
    }
}
