/*
 * Prepares Realm once when the app process starts, giving BaseModel the application context, the
 * migration and the schema version from Constants.
 */
package com.pelvilia.bustrack

import android.app.Application

import com.pelvilia.bustrack.base.BaseModel
import com.pelvilia.bustrack.realm.TrakRealmMigration

/**
 * Custom application class
 */


class TrakApplication : Application(){

    override fun onCreate() {
        super.onCreate()
        val model = BaseModel()
        model.initRealm(applicationContext,  TrakRealmMigration(),Constants().REALM_SCHEME_VERSION)

    }
}
