/*
 * Single-method callback that hands a consumer a list of untyped items.
 */
package com.braletor.vakie.utils.loading

interface DataCallback {
	fun onDataReady(items: List<Any>)
}
