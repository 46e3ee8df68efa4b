/*
 * Declares the Retrofit endpoints for template groups, paged template lists, search, usage logs,
 * VIP resolution and language-specific settings, each with an absolute URL, so the client's base
 * URL is not used. Calls come in three styles: RxJava Observable, RxJava Single, and suspend
 * functions that return the parsed ApiResponse directly. The pageTemplateByGroupId path is
 * declared three times, differing only in call style and in the custom headers
 * "force_cache_expires" and "force_cache_first" that Retrofit adds to the request. Nullable @Query
 * arguments that are null are left out of the URL by Retrofit.
 */
package com.braletor.vakie.api

import com.braletor.vakie.bean.ApiResponse
import com.braletor.vakie.bean.TemplateGroup
import com.braletor.vakie.bean.TemplateInfo
import com.braletor.vakie.bean.PageResult
import com.braletor.vakie.bean.TemplateListResult
import io.reactivex.Observable
import io.reactivex.Single
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

interface TemplateApi {

    @GET("https://api.service.example/api/template/v2/listGroup")
    fun listGroups(
        @Query("key") key: String
    ): Observable<ApiResponse<List<TemplateGroup>>>

    /**
     * Same path as listGroups; when categoryId is null Retrofit drops that parameter, so the
     * request matches listGroups(key).
     */
    @GET("https://api.service.example/api/template/v2/listGroup")
    fun listGroupsByCategory(
        @Query("categoryId") categoryId: String?,
        @Query("key") key: String
    ): Observable<ApiResponse<List<TemplateGroup>>>

    /**
     * Pages are selected by current and pageSize; key and templateGroupId default to null and are
     * then left out of the query, so callers pass whichever filter they have.
     */
    @GET("https://api.service.example/api/template/pageTemplateByGroupId")
    @Headers("force_cache_expires:0")
    fun pageTemplateByGroupId(
        @Query("key") key: String? = null,
        @Query("templateGroupId") templateGroupId: String? = null,
        @Query("current") current: Int,
        @Query("pageSize") pageSize: Int
    ): Observable<ApiResponse<PageResult<ArrayList<TemplateInfo>>>>

    /**
     * As a suspend function returning the body type, a non-2xx response makes Retrofit throw
     * instead of returning an ApiResponse.
     */
    @GET("https://api.service.example/api/template/pageByTemplateUserId")
    suspend fun pageByTemplateUserId(
        @Query("templateUserId") templateUserId: String,
        @Query("current") current: Int,
        @Query("pageSize") pageSize: Int
    ): ApiResponse<PageResult<ArrayList<TemplateInfo>>>

    /**
     * A null title is omitted from the query; productId is always sent.
     */
    @GET("https://api.service.example/api/template/v2/pageSearch")
    suspend fun searchPages(
        @Query("title") title: String?,
        @Query("current") current: Int,
        @Query("productId") productId: String,
        @Query("pageSize") pageSize: Int
    ): ApiResponse<PageResult<ArrayList<TemplateInfo>>>

    /**
     * limitCount is sent unchanged as the requested number of entries.
     */
    @GET("https://api.service.example/api/templateLog/listUseLogTopN")
    suspend fun listUseLogTopN(
        @Query("productId") productId: String,
        @Query("limitCount") limitCount: Int
    ): ApiResponse<TemplateListResult>

    /**
     * Same request as pageTemplateByGroupId, plus the force_cache_first:true header and
     * suspend-style invocation.
     */
    @GET("https://api.service.example/api/template/pageTemplateByGroupId")
    @Headers("force_cache_expires:0", "force_cache_first:true")
    suspend fun pageTemplateByGroupIdCacheFirst(
        @Query("key") key: String? = null,
        @Query("templateGroupId") templateGroupId: String? = null,
        @Query("current") current: Int,
        @Query("pageSize") pageSize: Int
    ): ApiResponse<PageResult<ArrayList<TemplateInfo>>>

    /**
     * startTime is sent as a raw string, and the count comes back as a String inside ApiResponse.
     */
    @GET("https://api.service.example/api/template/countLatest")
    suspend fun countLatest(
        @Query("templateGroupId") templateGroupId: String,
        @Query("startTime") startTime: String
    ): ApiResponse<String>

    /**
     * The Cache-Control header here is a request header that marks the response as publicly
     * cacheable with a long max-age.
     */
    @GET("https://api.service.example/api/template/getByTemplateId")
    @Headers("Cache-Control: public, max-age=172800000")
    suspend fun getTemplateById(
        @Query("templateId") templateId: String
    ): ApiResponse<TemplateInfo>

    // 切换模版
    @GET("https://api.service.example/api/template/v2/change")
    suspend fun changeTemplate(
        @Query("templateId") templateId: String,
        @Query("videoType") videoType: Boolean,
        @Query("videoPrimaryId") videoPrimaryId: String?,
        @Query("times") times: Int?
    ): ApiResponse<TemplateInfo>

    /**
     * The argument named urlProductId is sent as the form field "resolution" in a url-encoded POST
     * body.
     */
    @FormUrlEncoded
    @POST("https://api.service.example/api/vip/userVip/chooseResolution")
    fun chooseResolution(
        @Field("resolution") urlProductId: String
    ): Single<ApiResponse<HashMap<String, Any>>>

    /**
     * Takes no parameters; the VIP data comes back as a string-to-string map.
     */
    @GET("https://api.service.example/api/vip/userVip/get")
    fun getUserVip(
    ): Single<ApiResponse<HashMap<String, String>>>

    /**
     * Unlike getConfigWithLangCacheFirst, this request carries no force_cache headers.
     */
    @GET("https://api.service.example/api/setting/configWithLang")
    fun getConfigWithLang(
        @Query("key") key: String
    ): Single<ApiResponse<String>>

    // 获取缓存的配置
    @GET("https://api.service.example/api/setting/configWithLang")
    @Headers("force_cache_expires:0", "force_cache_first:true")
    fun getConfigWithLangCacheFirst(
        @Query("key") key: String
    ): Single<ApiResponse<String>>

    @GET("https://api.service.example/api/template/getByTemplateProductId")
    fun getTemplateByProductId(
        @Query("templateProductId") templateProductId: String
    ): Single<ApiResponse<TemplateInfo>>

    /**
     * Same request as pageTemplateByGroupId, but with no custom headers, as a suspend function.
     */
    @GET("https://api.service.example/api/template/pageTemplateByGroupId")
    suspend fun susPageTemplateByGroupId(
        @Query("key") key: String? = null,
        @Query("templateGroupId") templateGroupId: String? = null,
        @Query("current") current: Int,
        @Query("pageSize") pageSize: Int
    ): ApiResponse<PageResult<ArrayList<TemplateInfo>>>

}
