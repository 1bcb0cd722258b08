package com.pelvilia.bustrack

import android.app.Activity
import android.view.View
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode

/**
 * The start (README): runs the app in its host, Robolectric, as Android would, the manifest's
 * application and then its launcher activity, with the RTPI stand-in serving, and saves the screen
 * to target/start.png; then searches stop 1234 of the timetable and saves the page of directions
 * it finds to target/start-search.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Start : AppTest() {

    @Test
    fun start() {
        startServer()
        val app = RuntimeEnvironment.getApplication()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val launcher = Class.forName(launch.component!!.className) as Class<Activity>
        val main = Robolectric.buildActivity(launcher, launch).setup().get()
        screenshot(main, "target/start.png")

        main.findViewById<View>(R.id.btnSearch).performClick()
        val walkthrough = walkthrough(main)
        search(walkthrough, "1234")
        screenshot(walkthrough, "target/start-search.png")
    }
}
