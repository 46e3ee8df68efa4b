/*
 * Supplies one request code, always 123, since nothing here changes it.
 */
package com.braletor.vakie.utils

object RequestCodes {
    private var requestCode = 123

    fun getRequestCode(): Int {
        return requestCode
    }
}
