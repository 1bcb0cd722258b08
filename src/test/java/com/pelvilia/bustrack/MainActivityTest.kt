/*
 * Checks that the manifest launches MainActivity under TrakApplication. Favourites starts disabled
 * with nothing stored and turns on once a stop is saved, when the screen is paused and resumed. No
 * server is needed, because nothing is searched.
 */
package com.pelvilia.bustrack

import android.widget.Button
import com.pelvilia.bustrack.realm.RealmController
import com.pelvilia.bustrack.ui.activities.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment

class MainActivityTest : AppTest() {

    @Test
    fun startsOnMainWithFavouritesEnabledOnlyOnceOneIsStored() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is TrakApplication)
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(MainActivity::class.java.name, launch.component!!.className)

        val main = Robolectric.buildActivity(MainActivity::class.java, launch).setup()
        val favourites = main.get().findViewById<Button>(R.id.btnFavourites)
        assertFalse(favourites.isEnabled)

        RealmController(app).addFavouriteStop("1234", "Home")
        // The enabled state is only checked again when the activity resumes; storing a stop alone
        // does not change the button.
        main.pause().resume()
        assertTrue(favourites.isEnabled)
    }
}
