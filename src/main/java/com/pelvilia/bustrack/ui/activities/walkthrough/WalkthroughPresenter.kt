/*
 * Declares the work the walkthrough screen hands off: fetching routes for a stop, filtering them
 * by direction, picking the previous pager page, and reading or writing favourites through the
 * activity passed in.
 */
package com.pelvilia.bustrack.ui.activities.walkthrough

import com.pelvilia.bustrack.model.Favourite
import com.pelvilia.bustrack.model.Route

import io.realm.RealmResults

import java.util.ArrayList

interface WalkthroughPresenter {

    fun getResults(stopNumber: String)

    fun routesByDirection(): ArrayList<Route>

    fun displayDirection(): String

    /**
     * Returns the page index to move back to from the given position.
     */
    fun goBackInPager(position: Int): Int

    fun getFavourites(activity: WalkthroughActivity): RealmResults<Favourite>?

    fun addStopFavourite(activity: WalkthroughActivity, stopNumber: String, customName: String)

    fun removeStopFavourite(activity: WalkthroughActivity, stopNumber: String)

    fun checkIfStopIsFavourite(activity: WalkthroughActivity, busStopNumber: String): Boolean

    fun checkAreFavourites(activity: WalkthroughActivity): Boolean
}
