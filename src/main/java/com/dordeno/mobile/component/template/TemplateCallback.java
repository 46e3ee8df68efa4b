/*
 * A two-way result callback: success carries nothing, failure carries an integer error code.
 */
package com.dordeno.mobile.component.template;

/**
 * Result of a template install, posted on the main thread: onSuccess, or onFail with the code.
 */
public interface TemplateCallback {
    void onSuccess();

    void onFail(int errorCode);
}
