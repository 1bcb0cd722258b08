/*
 * Declares the callbacks a pager host offers its pages: moving forward and back, displaying a
 * dialog, storing the chosen direction and stop number, fetching results, and adding, checking or
 * removing favourites in Realm.
 */
package com.pelvilia.bustrack.interfaces

import com.pelvilia.bustrack.adapter.RouteListAdapter
import com.pelvilia.bustrack.adapter.StopListAdapter
import com.pelvilia.bustrack.model.Route

interface PagerListener {
    fun proceed()
    fun goBack()
    fun displayDialog()

    fun setDirection(direction: String)
    fun setStopNumber(stopNumber: String)
    fun getDirectionRoutes(): ArrayList<Route>
    fun getRoutes(): ArrayList<Route>
    fun getAdapter(): RouteListAdapter
    fun checkDirection(): String
    fun setListener(fragmentListener: FragmentListener)
    fun fetchResults()
    fun hideKeyboard()
    fun addFavouriteToRealm(customName: String)
    fun checkIfStopIsFavourite(): Boolean
    fun removeFavouriteFromRealm()
    fun isFavourite(): Boolean
    fun getFavouriteAdapter() : StopListAdapter
}
