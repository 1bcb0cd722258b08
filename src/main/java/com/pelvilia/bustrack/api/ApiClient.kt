/*
 * Builds a Retrofit service for ApiController as soon as it is constructed, and acts as the
 * callback that keeps the parsed Results of a request. Because init runs start(), apiController is
 * set before getController can hand it out. A caller enqueues a call from that controller with
 * this object as the callback, and onResponse then fills results.
 */
package com.pelvilia.bustrack.api

import com.google.gson.GsonBuilder
import com.pelvilia.bustrack.Constants
import com.pelvilia.bustrack.model.Results
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import timber.log.Timber

class ApiClient: Callback<Results> {

    /**
     * Reading this before the first response with a body throws
     * UninitializedPropertyAccessException.
     */
    lateinit var results: Results
    init {
        start()
    }

    lateinit var apiController : ApiController

    override fun onResponse(call: Call<Results>?, response: Response<Results>?) {
        Timber.d("Successful response")
        // An error status has no body: it is taken as a failure, and results stays as it was.
        this.results = response?.body() ?: return onFailure(call, null)
    }

    override fun onFailure(call: Call<Results>?, t: Throwable?) {
        Timber.e("Unsuccessful response")
    }


    fun start() {
        // Lenient parsing lets Gson accept JSON that is not strictly well formed.
        val gson = GsonBuilder().setLenient().create()
        val retrofit = Retrofit.Builder()
                .baseUrl(Constants().BASE_URL)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build()

        apiController = retrofit.create(ApiController::class.java)
    }

    fun getController(stopNumber: String) : ApiController{
        return apiController
    }
}
