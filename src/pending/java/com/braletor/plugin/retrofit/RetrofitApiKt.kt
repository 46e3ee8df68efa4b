package com.braletor.plugin.retrofit

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.reflect.KClass

/**
 * 获取Api实例
 * @receiver KClass< T>
 * @return T
 */
val <T : Any> KClass<T>.api: T
    get() = AppRetrofit.api(java)

/**
 * Resolves api on Dispatchers.IO rather than on the calling coroutine's thread.
 */
suspend fun <T : Any> KClass<T>.suspendApi(): T = withContext(Dispatchers.IO) {
    api
}

/**
 * 获取 RequestSingle 形式的Api实例
 * @receiver KClass< T>
 * @return RequestSingle<T>
 */
val <T : Any> KClass<T>.async4Api: RequestSingle<T>
    get() = AppRetrofit.async4Api(java)

val <T : Any> KClass<T>.async4Api2: RequestSingle<T>
    get() = AppRetrofit.async4Api2(java)
