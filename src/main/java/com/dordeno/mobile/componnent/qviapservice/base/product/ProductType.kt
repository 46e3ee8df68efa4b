/*
 * Enumerates two product kinds; declaration order fixes their ordinals.
 */
package com.dordeno.mobile.componnent.qviapservice.base.product

enum class ProductType {
    TYPE_GOODS,
    TYPE_VIP
}
