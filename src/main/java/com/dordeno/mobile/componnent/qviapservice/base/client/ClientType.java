/*
 * A single-constant enum that selects which store client to create.
 */
package com.dordeno.mobile.componnent.qviapservice.base.client;

/**
 * The store clients IapClientManager knows; Google Play only.
 */
public enum ClientType {
    CLIENT_GP
}
