/*
 * One share target: its display label, its icon resource, and the package names it covers.
 */
package com.braletor.vakie.sns

class ShareDisplayItem(
    val title: String,
    val iconId: Int,
    vararg val packageNames: String
)
