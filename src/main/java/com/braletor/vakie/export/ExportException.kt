/*
 * Exception holding an optional error type code, default -1, and reason.
 */
package com.braletor.vakie.export

class ExportException(val errorType: Int? = -1, val errorReason: String? = null) : Exception() {

}
