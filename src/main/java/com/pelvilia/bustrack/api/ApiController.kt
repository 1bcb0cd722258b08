/*
 * Retrofit interface for the realtime bus information endpoint, sending the stop as the stopid
 * query parameter and returning Results calls.
 */
package com.pelvilia.bustrack.api

import com.pelvilia.bustrack.model.Results
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

interface ApiController {

    @GET("realtimebusinformation?format=json")
    fun getInitialStopData(@Query("stopid")query : String): Call<Results>


    @GET("realtimebusinformation")
    fun getBus(@Query("stopid")query : String): Call<Results>
}
