/*
 * Hook deciding from a code and object whether to intercept.
 */
package com.dordeno.mobile.component.push;

/**
 *
 * return intercept msg
 */
public interface PushMsgInterceptor {
    boolean intercept(int code, Object object);
}
