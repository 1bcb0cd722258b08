/*
 * Handles Realm schema upgrades by branching on the stored old version. Version 0 needs no schema
 * change, and any other version only logs an error.
 */
package com.pelvilia.bustrack.realm

import android.util.Log

import io.realm.DynamicRealm
import io.realm.RealmMigration

class TrakRealmMigration : RealmMigration {

    private val VERSION_0 = "0"

    override fun migrate(realm: DynamicRealm, oldVersion: Long, newVersion: Long) {

        realm.getSchema()

        // The Long version is compared as text against the string constant.
        when(oldVersion.toString()) {

            VERSION_0 -> {

                //Add future changes to the schema and log the version here
            }

            else -> {

                Log.e("default_migration","Migration default case reached. Realm schema version not found")

            }

        }

    }

}
