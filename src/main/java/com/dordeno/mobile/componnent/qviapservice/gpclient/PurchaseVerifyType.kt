/*
 * A two-constant enum recording which side checked a purchase list.
 */
package com.dordeno.mobile.componnent.qviapservice.gpclient

/**
 * Who verified a purchase list: Google Play (local check) or the server.
 */
enum class PurchaseVerifyType {
    GP,
    SERVER
}
