/*
 * Builds a centered vertical header with a bordered 96dp avatar above a tappable row holding the
 * maker name and two icons. The constructor assembles all child views, while the default
 * background is only supplied on attach, so a background set earlier is kept. Callers fill the
 * header later through loadAvatar and setMakerName.
 */
package com.braletor.vakie.detail

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.braletor.vakie.utils.ActivityUtils
import com.braletor.vakie.utils.bg2RoundRipple
import com.braletor.vakie.utils.dp2pixel

class TemplateMakerHeaderView(private val context: Context, attr: AttributeSet?) : LinearLayout(context,
    attr
) {
    val avatar: ImageView
    val makerNameLayout: LinearLayout
    private val makerNameView: TextView

    init {
        avatar = ImageView(context).apply {
            background = GradientBorderDrawable()
            // The 10dp padding on each side leaves a 76dp area for the image inside the 96dp
            // square, so the background drawable stays visible around it.
            val padding = context.dp2pixel(10)
            setPadding(padding, padding, padding, padding)
            val w = context.dp2pixel(96)
            layoutParams = LinearLayout.LayoutParams(w, w).apply {
                setMargins(0, 0, 0, context.dp2pixel(5))
            }
        }
        makerNameView = TextView(context).apply {
            setTextColor(Color.parseColor("#F1F1F1"))
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
            paint.isFakeBoldText = true
        }
        makerNameLayout = LinearLayout(context).apply {
            gravity = Gravity.CENTER
            addView(makerNameView)

            // The margins are applied after addView because addView gives the TextView default
            // LinearLayout params, which are MarginLayoutParams; before that, layoutParams is null
            // and the safe cast would skip the margins.
            val margin = context.dp2pixel(6)
            (makerNameView.layoutParams as? ViewGroup.MarginLayoutParams)?.setMargins(margin, 0, margin, 0)
            makerNameView.gravity = Gravity.CENTER

            addView(ImageView(context).apply {
                setImageResource(R.drawable.icon_ins_small)
            })
            addView(ImageView(context).apply {
                setImageResource(R.drawable.icon_arraw_right_small_fat)
            })
            bg2RoundRipple(context)
        }

        addView(avatar)
        addView(makerNameLayout)
        gravity = Gravity.CENTER

        val padding = context.dp2pixel(15)
        setPadding(padding, padding, padding, padding)

        orientation = LinearLayout.VERTICAL
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // This runs on each attach, so a background set from XML attributes or by a caller before
        // attaching is left in place, and the shared shape is applied only once.
        if (background == null) {
            background = ContextCompat.getDrawable(getContext(), R.drawable.shape_bg_template_maker_header)
        }
    }

    fun loadAvatar(url: String) {
        // Glide.with throws for a destroyed Activity, so the load is skipped when the hosting
        // Activity is already gone.
        if (ActivityUtils.isActivityDestroyed(context))
            return
        // circleCrop crops the loaded image to a circle before it is shown in avatar, and a later
        // call replaces the earlier request for the same view.
        Glide.with(context)
            .load(url)
            .apply(
                RequestOptions()
                    .circleCrop()
            )
            .into(avatar)
    }

    fun setMakerName(name: String) {
        makerNameView.text = name
    }
}
