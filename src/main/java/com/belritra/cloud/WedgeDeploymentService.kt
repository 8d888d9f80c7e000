/*
 * Retrofit interface whose full URL is passed on each call through @Url. uploadConfigs POSTs a
 * config list as the body, and downloadConfigs GETs a UserWithConfigs with the map's entries as
 * query parameters. Both return the wrapped Response, so callers check status codes themselves.
 */
package com.belritra.cloud

import com.belritra.configs.Config

import io.reactivex.Single

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.QueryMap
import retrofit2.http.Url
import retrofit2.http.POST

interface WedgeDeploymentService {

    @Headers("Accept: application/json", "Platform: android")
    @POST
    fun uploadConfigs(@Url url: String?, @Body body: List<Config>?): Single<Response<Unit>>

    @GET
    @Headers("Accept: application/json", "Platform: android")
    fun downloadConfigs(
        @Url url: String?,
        @QueryMap queryMap: Map<String, String>?
    ): Single<Response<UserWithConfigs>>
}
