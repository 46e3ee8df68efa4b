/*
 * Returns the height of the selected indicator as a fixed 8dp converted to pixels, whatever config
 * is passed.
 */
package com.braletor.vakie.iap.ui.widget

import com.braletor.vakie.utils.ApplicationHolder
import com.braletor.vakie.utils.dp2pixel
import com.youth.banner.config.IndicatorConfig

/**
 * 获取选中的指示器大小
 * @param indicatorConfig IndicatorConfig
 * @return Int
 */
fun getSelectedHeight(indicatorConfig: IndicatorConfig): Int {
    return ApplicationHolder.getApplication().dp2pixel(8)
}
