/*
 * Holds one benefit entry: a drawable resource id and its display title.
 */
package com.braletor.vakie.iap.ui.dialog

class BenefitItem(val iconRes: Int, val title: String)
