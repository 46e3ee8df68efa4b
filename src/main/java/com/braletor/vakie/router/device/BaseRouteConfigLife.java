/*
 * Base for ARouter providers that are told about route config updates: init is final and empty, so
 * subclasses implement only performOnRouteConfigUpdated.
 */
package com.braletor.vakie.router.device;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

public abstract class BaseRouteConfigLife implements IProvider {
    @Override
    public final void init(Context context) {
    }

    public abstract void performOnRouteConfigUpdated(boolean updated);
}
