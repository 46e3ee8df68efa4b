package com.braletor.vakie.sns

/**
 * Packages keep the order given, and one item may match several apps.
 */
class ShareDisplayItem(
    private val title: String,
    private val iconId: Int,
    private vararg val packageName: String
) {

    fun getPackageNames(): Array<out String> = packageName

    fun getTitle(): String = title

    fun getIconId(): Int = iconId
}
