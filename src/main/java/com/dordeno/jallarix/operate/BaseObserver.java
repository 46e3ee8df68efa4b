/*
 * Marker type that OperateController.addObserver accepts; it declares no methods.
 */
package com.dordeno.jallarix.operate;

public interface BaseObserver {
}
