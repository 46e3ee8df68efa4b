/*
 * Callback receiving a tag plus a map of nullable string parameters.
 */
package com.dordeno.mobile.componnent.qviapservice.base.listener

interface ProductListener {
    fun onReferrer(tag: String, params: HashMap<String, String?>)
}
