/*
 * Answers the main screen's favourites check by asking the Realm data layer.
 */
package com.pelvilia.bustrack.ui.activities.main

import android.content.Context

import com.pelvilia.bustrack.realm.RealmController

class MainPresenterImp(val view: MainView, val context: Context) : MainPresenter {

    override fun checkAreFavourites(activity: MainActivity): Boolean {
        val app = activity.application
        // Builds a new RealmController from the activity's application on every call.
        return RealmController(app).checkAreFavourites()
    }

}
