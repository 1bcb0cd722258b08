package com.pelvilia.bustrack.base

import android.content.Context
import io.realm.Realm
import io.realm.RealmConfiguration
import io.realm.RealmMigration

/**
 * Base model class holding a lazily opened realm session.
 */
open class BaseModel {

    private var cachedRealm: Realm? = null

    /**
     * Must run before the realm getter first opens an instance, since that reads the default
     * configuration set here.
     */
    fun initRealm(context: Context, realmMigration: RealmMigration, schemaVersion: Long) {
        Realm.init(context)
        val realmConfiguration = RealmConfiguration.Builder()
                .name("io.realm")
                .schemaVersion(schemaVersion)
                .migration(realmMigration)
        Realm.setDefaultConfiguration(realmConfiguration.build())
    }

    /**
     * close the realm session.
     *
     * @param realm
     */
    protected fun closeRealm(realm: Realm) {
        try {
            if (!realm.isClosed) {
                realm.close()
            }
        } catch (e: Exception) {
            // Failures while closing are ignored
        }

    }

    /**
     * Close the realm session of this model.
     */
    protected fun onDestroy() {
        // Goes through the getter, so an instance is opened here if none was opened yet.
        closeRealm(getRealm())
    }

    /**
     * Get the realm instance. Model class will provide realm session so don't initiate session in
     * a child class.
     *
     * @return Realm
     */
    protected fun getRealm(): Realm {
            // The first access opens the default instance; later accesses return the same one.
            if (cachedRealm == null) {
                cachedRealm = Realm.getDefaultInstance()
            }
            return cachedRealm!!
        }

}
