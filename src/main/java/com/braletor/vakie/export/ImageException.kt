/*
 * Exception carrying an optional error type code, default -1, and reason string.
 */
package com.braletor.vakie.export

class ImageException(val errorType: Int? = -1, val errorReason: String? = null) : Exception() {
}
