/*
 * Single-method callback interface that hands its implementer a list of untyped items.
 */
package com.braletor.vakie.utils.loading

interface ItemsCallback{
    /**
     * Elements are Any?, so implementers must cast each one and handle nulls.
     */
    fun onItems(items: List<Any?>)
}
