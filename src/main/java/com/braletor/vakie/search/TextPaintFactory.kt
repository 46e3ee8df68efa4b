package com.braletor.vakie.search

import android.content.Context
import android.graphics.Paint
import com.braletor.vakie.utils.DensityUtils

object TextPaintFactory {

    /**
     * 创建并返回一个配置了指定 dp 尺寸的 Paint 实例。
     *
     * @param dp        文字大小（dp）
     * @param context   上下文
     */
    fun createTextPaint(dp: Float, context: Context): Paint {
        // Returns a fresh Paint on each call, so callers may change it without affecting others.
        return Paint().apply {
            isAntiAlias = true
            // 转换 dp -> px
            textSize = DensityUtils.dpToPxFloat(context, dp)
            // Uses FILL so glyphs are drawn solid rather than outlined.
            style = Paint.Style.FILL
        }
    }
}
