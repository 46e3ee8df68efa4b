package com.braletor.vakie.export

/**
 * Same shape as ApiException: errorType defaults to -1, and no message is set.
 */
class ServiceException(val errorType: Int? = -1, val errorReason: String? = null):Exception()
