/*
 * Stores a favourite stop in Realm as an id used as primary key, a stop number and a custom name,
 * which default to 0 and empty strings. Realm needs the class to be open so it can subclass it.
 */
package com.pelvilia.bustrack.model

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class Favourite: RealmObject() {
    @PrimaryKey
    private var id: Int = 0
    private var stopNumber: String = ""
    private var customName: String = ""

    fun getId(): Int {
        return id
    }

    fun setId(id: Int) {
        this.id = id
    }

    fun getStopNumber(): String {
        return stopNumber
    }

    fun setStopNumber(stopNumber: String) {
        this.stopNumber = stopNumber
    }

    fun getCustomName(): String {
        return customName
    }

    fun setCustomName(customName: String) {
        this.customName = customName
    }


}
