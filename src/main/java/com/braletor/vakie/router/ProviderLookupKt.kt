package com.braletor.vakie.router

import com.alibaba.android.arouter.facade.template.IProvider
import com.alibaba.android.arouter.launcher.ARouter
import kotlin.reflect.KClass

// Looks up the provider registered with ARouter; null when none is registered.
fun <T : IProvider> getProvider(clazz: Class<T>): T? {
	return ARouter.getInstance().navigation(clazz)
}

/**
 * Kotlin-class convenience that delegates to the Class overload.
 */
fun <T : IProvider> getProvider(kc: KClass<T>): T? {
	return getProvider(kc.java)
}
