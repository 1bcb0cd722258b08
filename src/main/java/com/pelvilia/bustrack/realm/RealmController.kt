/*
 * Stores and looks up Favourite stop records through the Realm from the inherited getRealm().
 * Lookups by stop number fetch every Favourite and filter them in Kotlin, so each one scans the
 * whole table. Both writes run inside executeTransaction. If that Realm is already in a
 * transaction, they return without adding or removing anything.
 */
package com.pelvilia.bustrack.realm

import android.app.Activity
import android.app.Application
import android.support.v4.app.Fragment

import com.pelvilia.bustrack.base.BaseModel
import com.pelvilia.bustrack.model.Favourite

import io.realm.Realm
import io.realm.RealmResults

class RealmController(application: Application) : BaseModel(){

    /**
     * Holds the RealmController built by the first with() call on this object. Later with() calls
     * return it unchanged, whatever Activity or Fragment they pass.
     */
    private var instance: RealmController? = null

    fun with(activity: Activity) : RealmController {
        if (instance == null) {
            this.instance = RealmController(activity.application)
        }
        return instance as RealmController
    }

    fun with(fragment: Fragment): RealmController {
        if (instance == null) {
            // The fragment must be attached, because its activity is forced non-null here.
            this.instance = RealmController(fragment.activity!!.application)
        }
        return instance as RealmController
    }

    fun getInstance() : RealmController {
        return instance as RealmController
    }

    fun refresh() {
        getRealm().refresh()
    }

    /**
     * Walks every stored Favourite and keeps the last one whose stop number matches, so with
     * duplicates the later match wins. Returns null when the table is empty or nothing matches.
     */
    private fun getFavourite(stopNumber : String) : Favourite? {

        var favourite: Favourite? = null

        if(getRealm().where(Favourite::class.java).findAll().isNotEmpty()) {

            getRealm().where(Favourite::class.java).findAll()?.filter { it.getStopNumber() == stopNumber }?.forEach {

                    favourite = it

            }

        }
        return favourite

    }

    fun getFavourites(): RealmResults<Favourite>? {

        return getRealm().where(Favourite::class.java).findAll()

    }

    fun checkAreFavourites(): Boolean {

        var areFavourites = false

        if (getRealm().where(Favourite::class.java).findAll().isNotEmpty()) {

            areFavourites = true

        }

        return areFavourites

    }


    fun checkIfStopIsFavourite(stopNumber: String): Boolean {

        var isFound = false

        if(checkAreFavourites()) {

            getRealm().where(Favourite::class.java).findAll()?.filter{ it.getStopNumber() == stopNumber}?.forEach{

                isFound = true

            }

        }

        return isFound

    }


    //TODO Error handling
    fun addFavouriteStop(stopNumber: String, customName: String) {

        if (!getRealm().isInTransaction) {

            getRealm().executeTransaction(object : Realm.Transaction {
                override fun execute(realm: Realm) {

                    // New ids follow the current maximum: with ids 1, 2 and 5 stored, the new
                    // record gets 6. With none stored, maxId stays 0, so the first record gets 1.
                    var maxId: Number = 0

                    if(checkAreFavourites()) {

                        maxId = getRealm().where(Favourite::class.java).max("id")

                    }

                    val favourite = getRealm().createObject(Favourite::class.java, (maxId.toInt() + 1))

                    favourite.setStopNumber(stopNumber)
                    favourite.setCustomName(customName)

                    realm.copyToRealmOrUpdate(favourite)

                }

            })

        }

    }

    //TODO Error handling
    fun removeFavouriteStop(stopNumber : String) {

        if (!getRealm().isInTransaction) {

            getRealm().executeTransaction(object : Realm.Transaction {

                override fun execute(realm: Realm) {

                    if(checkAreFavourites()) {

                        // Deletes only the one record that getFavourite picks, so a stop saved
                        // twice needs two calls to clear.
                        val favourite = getFavourite(stopNumber)

                        favourite?.deleteFromRealm()

                    }

                }

            })

        }

    }

}
