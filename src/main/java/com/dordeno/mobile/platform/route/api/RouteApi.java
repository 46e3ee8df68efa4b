/*
 * Routing API interface; it declares no methods at present.
 */
package com.dordeno.mobile.platform.route.api;

public interface RouteApi {
}
