/*
 * Retrofit endpoint that POSTs one analytics event as the JSON body and emits the raw response
 * body as an Rx Observable.
 */
package com.calrivan.uls.core.data.api

import com.calrivan.uls.core.data.common.AnalyticsData

import okhttp3.ResponseBody

import retrofit2.http.Body
import retrofit2.http.POST

import rx.Observable

interface AnalyticsApi {

    @POST("/mobile/analytics")
    fun sendAnalyticsEvent(@Body event: AnalyticsData): Observable<ResponseBody>

}
