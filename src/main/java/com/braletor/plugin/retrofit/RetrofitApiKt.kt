/*
 * Extension properties and functions on KClass hand out service instances. The property forms
 * delegate to AppRetrofit, the call forms to RetrofitClient, and the create functions wrap the
 * call forms.
 */
package com.braletor.plugin.retrofit

import io.reactivex.Observable
import io.reactivex.Single
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.reflect.KClass

/**
 * 获取Api实例
 * @receiver KClass< T>
 * @return T
 */
val <T : Any> KClass<T>.api: T
    get() = AppRetrofit.create(java)

/**
 * Runs the api property on the IO dispatcher, so creating the instance leaves the calling thread.
 */
suspend fun <T : Any> KClass<T>.suspendApi(): T = withContext(Dispatchers.IO) {
    api
}

/**
 * 获取 Single 形式的Api实例
 * @receiver KClass< T>
 * @return Single<T>
 */
val <T : Any> KClass<T>.async4Api: Single<T>
    get() = AppRetrofit.async4Api(java)

val <T : Any> KClass<T>.async4Api2: Observable<T>
    get() = AppRetrofit.async4Api2(java)

/**
 * 非suspend的扩展方法
 */
fun <T: Any> KClass<T>.api(): T
    = RetrofitClient.createService(this.java)

fun <T: Any> KClass<T>.async4Api(): Single<T>
    = RetrofitClient.createSingle(this.java)

fun <T: Any> KClass<T>.async4Api2(): Observable<T>
        = RetrofitClient.createObservable(this.java)

// The names the callers use for the forms above.
fun <T : Any> createApi(service: KClass<T>): T = service.api()

suspend fun <T : Any> createApiSuspend(service: KClass<T>): T = service.suspendApi()

/**
 * Being reified, this lets callers write createApiSuspend<Foo>() without a class argument.
 */
suspend inline fun <reified T : Any> createApiSuspend(): T = T::class.suspendApi()

fun <T : Any> createSingleApi(service: KClass<T>): Single<T> = service.async4Api()

inline fun <reified T : Any> createSingleApi(): Single<T> = T::class.async4Api()

fun <T : Any> createObservableApi(service: KClass<T>): Observable<T> = service.async4Api2()

/**
 * The extension and the top-level createObservableApi both compile to a static method taking
 * KClass, so this one needs its own JVM name.
 */
@JvmName("createObservableApiOf")
fun <T : Any> KClass<T>.createObservableApi(): Observable<T> = async4Api2()
