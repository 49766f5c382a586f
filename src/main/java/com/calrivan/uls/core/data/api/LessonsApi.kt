/*
 * Retrofit endpoints for the lessons backend: fetching the sales package, logging agent calls,
 * syncing a user, and posting agent or customer enquiries. Each call returns an Rx Observable
 * typed as the same DTO it sends, or as SalesPackageDto for the GET.
 */
package com.calrivan.uls.core.data.api

import com.calrivan.uls.core.data.common.LeadDetailsDto
import com.calrivan.uls.core.data.common.LessonsAgentCallDto
import com.calrivan.uls.core.data.common.LessonsUserDto
import com.calrivan.uls.core.data.common.SalesPackageDto

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

import rx.Observable

interface LessonsApi {

    @GET("/api/lessons/sales_package")
    fun getSalesPackage(): Observable<SalesPackageDto>

    @POST("/api/lessons/log_agent_call")
    fun logCall(@Body callDto: LessonsAgentCallDto): Observable<LessonsAgentCallDto>

    @POST("/api/lessons/sync_user")
    fun syncUser(@Body user: LessonsUserDto): Observable<LessonsUserDto>

    /**
     * Agent and customer enquiries share LeadDetailsDto and differ only by path.
     */
    @POST("/api/enquiry/agent")
    fun postAgentEnquiry(@Body createDto: LeadDetailsDto): Observable<LeadDetailsDto>

    @POST("/api/enquiry/customer")
    fun postCustomerEnquiry(@Body createDto: LeadDetailsDto): Observable<LeadDetailsDto>

}
