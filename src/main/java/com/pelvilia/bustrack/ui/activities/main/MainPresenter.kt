/*
 * Contract that lets the main screen ask whether any favourites exist.
 */
package com.pelvilia.bustrack.ui.activities.main

interface MainPresenter {

    fun checkAreFavourites(activity: MainActivity): Boolean
}
