/*
 * Retrofit endpoints for partner data: reporting install referrer info, looking up partners by
 * country ISO code or by app link, and listing partner countries.
 */
package com.calrivan.uls.core.data.api

import com.calrivan.uls.core.data.common.CountryDto
import com.calrivan.uls.core.data.common.Partner
import com.calrivan.uls.core.data.common.PartnerResponse
import com.calrivan.uls.core.data.common.ReferrerDto

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

import rx.Observable

interface PartnersApi {

    @PUT("/mobile/appInstalls")
    fun sendReferrerInfo(@Body referrerInfo: ReferrerDto): Observable<Partner>

    @GET("/mobile/partners")
    fun getPartnersByCountry(@Query("countryIso") countryCode: String): Observable<PartnerResponse>

    /**
     * Retrofit substitutes the app link into this path segment and URL-encodes it by default.
     */
    @GET("/mobile/partners/appLink/{appLink}")
    fun getPartnerByAppLink(@Path("appLink") appLink: String): Observable<Partner>

    @get:GET("/mobile/partnerCountries")
    val countries: Observable<List<CountryDto>>

}
