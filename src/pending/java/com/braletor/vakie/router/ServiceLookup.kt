package com.braletor.vakie.router

import com.alibaba.android.arouter.c.a_2
import com.alibaba.android.arouter.facade.template.c_2
import kotlin.reflect.KClass

fun <T : c_2> getService(clazz: Class<T>): T? {
    // Cast is unchecked because T is erased at runtime.
    return a_2.a().a(clazz) as T
}

fun <T : c_2> getService(kClass: KClass<T>): T? {
    return getService(kClass.java)
}
