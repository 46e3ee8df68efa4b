/*
 * Exception carrying an optional error type, -1 by default, and reason.
 */
package com.braletor.vakie.export

class ApiException(val errorType: Int? = -1, val errorReason: String? = null):Exception()
