package com.pelvilia.bustrack.ui.activities.walkthrough

import android.app.Application
import android.content.Context

import com.pelvilia.bustrack.Constants
import com.pelvilia.bustrack.api.ApiClient
import com.pelvilia.bustrack.model.Favourite
import com.pelvilia.bustrack.model.Result
import com.pelvilia.bustrack.model.Results
import com.pelvilia.bustrack.model.Route
import com.pelvilia.bustrack.realm.RealmController

import io.realm.RealmResults

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import timber.log.Timber

/**
 * Implements Callback itself so getResults can enqueue this instance, and each response replaces
 * results and routes.
 */
class WalkthroughPresenterImp(walkthroughActivity: WalkthroughActivity, context: Context) : WalkthroughPresenter, Callback<Results> {

    lateinit var results: Results
    private var view: WalkthroughActivity
    private var context: Context
    var isFavourite: Boolean = false
    var routes = ArrayList<Route>()
    var direction: String = ""

    init {
        this.view = walkthroughActivity
        this.context = context
    }


    override fun onResponse(call: Call<Results>?, response: Response<Results>?) {
        Timber.d("Successful response")

        // results is lateinit and is set here first, so resultsToRoutes has to run after this
        // line.
        // An error status has no body, and is shown as a failure.
        results = response?.body() ?: return onFailure(call, null)

        resultsToRoutes()

        // Hide spinner ot work done
        view.toggleSpinner(false)

        // routes was rebuilt just above, so an empty result list raises the alert instead of
        // moving to the next page.
        when (!routes.isEmpty()) {
            true -> view.proceed()
            false -> view.alert("Currently no routes")
        }

    }

    override fun onFailure(call: Call<Results>?, t: Throwable?) {
        Timber.e("Unsuccessful response")
        view.error()

        // Hide spinner ot work done
        view.toggleSpinner(false)
    }

    /**
     * The spinner shown here is hidden again by onResponse or onFailure, whichever runs.
     */
    override fun getResults(stopNumber: String) {
        // Show spinner while working
        view.toggleSpinner(true)

        val api = ApiClient().apiController

        // Enqueue call
        api.getBus(stopNumber).enqueue(this)
    }



    // Map response in to Route objects for display
    private fun resultsToRoutes(): ArrayList<Route> {
        // Clear the list before populating it
        routes.clear()

        // A missing results list counts as empty, and a result missing any field is skipped.
        val newRoutes = this.results.results.orEmpty()
                .filter { null !in listOf(it.route, it.duetime, it.origin, it.destination, it.arrivaldatetime, it.direction) }
                .map { Route(it.route!!, it.duetime!!, it.origin!!, it.destination!!
                , it.arrivaldatetime!!, it.direction!!) }

        // Add to  a list of routes
        newRoutes.forEach{
            routes.add(it)
        }

        return routes
    }


    override fun routesByDirection(): ArrayList<Route> {
        val directionRouteList =  ArrayList<Route>()
        this.routes.forEach {
            // Compares ignoring case, so "outbound" matches "Outbound". direction starts empty and
            // then matches only routes with an empty direction.
            if (it.direction.toLowerCase().equals(direction.toLowerCase(),true)) {
                directionRouteList.add(it)
            }
        }

        return directionRouteList
    }

    override fun goBackInPager(position: Int): Int {
       // Page 0 stays at 0. For example, position 2 returns 1.
       return when (position) {
            0 -> 0
            else ->  position - 1
        }
    }


    override fun displayDirection(): String {
        var info: String
        var isOutBound = false
        var isInBound = false


        //  Check what possible values the passed list has and return that value for the pager
        for (route in this.routes) {
            // Only the exact string "Outbound" counts as outbound. Any other value, including null
            // or "outbound", counts as inbound.
            when (route.direction) {
                "Outbound" -> {
                    isOutBound = true
                }
                else -> {
                    isInBound = true
                }

            }
        }

        when {
            // With no routes both flags stay false, so OUTBOUND is returned.
            isInBound && isOutBound -> info = Constants().MULTI
            isInBound -> info = Constants().INBOUND
            else -> info = Constants().OUTBOUND
        }



        return info
    }

    override fun checkAreFavourites(activity: WalkthroughActivity): Boolean {
        return RealmController(activity.application).checkAreFavourites()
    }

    override fun addStopFavourite(activity: WalkthroughActivity, stopNumber:String, customName:String) {
        RealmController(activity.application).addFavouriteStop(stopNumber, customName)
    }

    override fun removeStopFavourite(activity: WalkthroughActivity, stopNumber: String) {
        RealmController(activity.application).removeFavouriteStop(stopNumber)
    }

    override fun checkIfStopIsFavourite(activity: WalkthroughActivity, busStopNumber: String):Boolean {
        return RealmController(activity.application).checkIfStopIsFavourite(busStopNumber)
    }

    override fun getFavourites(activity: WalkthroughActivity): RealmResults<Favourite>? = RealmController(activity.application).getFavourites()
}
