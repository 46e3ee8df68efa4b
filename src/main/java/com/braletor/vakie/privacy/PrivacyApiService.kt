/*
 * Retrofit declaration of the POST call that fetches released privacy content as a Single.
 */
package com.braletor.vakie.privacy

import io.reactivex.Single
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST

interface PrivacyApiService {
    @POST("/api/rest/support/content/release")
    fun queryPrivacy(
        @Body
        body: RequestBody
    ): Single<PrivacyApiResponse>
}
