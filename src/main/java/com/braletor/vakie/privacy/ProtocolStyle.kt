/*
 * Text size in sp and color resource for dialog text, defaulting to 17sp.
 */
package com.braletor.vakie.privacy

import androidx.annotation.ColorRes
import com.braletor.vakie.app.R

class ProtocolStyle(val textSizeSP: Float = 17F, @ColorRes val textColorRes: Int = R.color.color_333333)
