package com.braletor.vakie.router.device;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.c_2;

/**
 * init is final and empty, so subclasses react only through performOnRouteConfigUpdated.
 */
public abstract class BaseRouteConfigLife implements c_2 {
    @Override
    public final void init(Context context) {
    }

    public abstract void performOnRouteConfigUpdated(boolean updated);
}
