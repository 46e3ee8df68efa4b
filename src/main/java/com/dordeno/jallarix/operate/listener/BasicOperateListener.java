/*
 * Listener kind that OperateDispatcher stores under type 0; it adds no methods.
 */
package com.dordeno.jallarix.operate.listener;

public interface BasicOperateListener extends OperateListener {
}
