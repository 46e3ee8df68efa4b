/*
 * Kotlin shortcuts that turn a service interface's class reference into a proxy from the shared
 * Retrofit client, directly, inside a coroutine, or as a reactive type.
 */
package com.braletor.plugin.retrofit

import kotlin.reflect.KClass
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 非suspend的扩展方法
 */
fun <T: Any> KClass<T>.api(): T
    = RetrofitClient.createService(this.java)

/**
 * 使用suspend关键字，标识该方法只能在一个协程里面被调用
 */
suspend fun <T: Any> KClass<T>.suspendApi(): T = withContext(Dispatchers.IO) {
    // Switching to IO keeps a first call, which builds the client and cache, off the caller's
    // dispatcher.
    api()
}

fun <T: Any> KClass<T>.async4Api(): RequestSingle<T>
    = RetrofitClient.createSingle(this.java)

fun <T: Any> KClass<T>.async4Api2(): RequestSingle<T>
        = RetrofitClient.createObservable(this.java)
