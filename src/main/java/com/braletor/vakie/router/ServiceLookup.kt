/*
 * Looks up an ARouter provider by its interface type, from either a Java or a Kotlin class, and
 * returns null when navigation yields nothing.
 */
package com.braletor.vakie.router

import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.android.arouter.facade.template.IProvider
import kotlin.reflect.KClass

fun <T : IProvider> getService(clazz: Class<T>): T? {
    return ARouter.getInstance().navigation(clazz) as T?
}

fun <T : IProvider> getService(kClass: KClass<T>): T? {
    return getService(kClass.java)
}
