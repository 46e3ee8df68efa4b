/*
 * A two-constant enum that tags each purchase record with its kind.
 */
package com.dordeno.mobile.componnent.qviapservice.base.entity;

/**
 * Kind of a PurchaseRecord: a store purchase of goods, or a VIP period confirmed by the server.
 */
public enum PurchaseType {
    TYPE_GOODS,
    TYPE_VIP
}
