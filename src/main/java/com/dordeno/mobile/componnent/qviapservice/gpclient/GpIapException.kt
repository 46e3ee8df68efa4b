/*
 * Exception that carries a numeric error code; the message-only constructor leaves the code at
 * -10000.
 */
package com.dordeno.mobile.componnent.qviapservice.gpclient

class GpIapException : Exception {
    var errCode = -10000
    constructor(code: Int, msg: String) : super(msg) {
        errCode = code
    }

    constructor(msg: String) : super(msg)
}
