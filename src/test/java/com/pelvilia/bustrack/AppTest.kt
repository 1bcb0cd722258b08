package com.pelvilia.bustrack

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.widget.ImageView
import com.pelvilia.bustrack.adapter.ViewPagerAdapter
import com.pelvilia.bustrack.ui.activities.main.MainActivity
import com.pelvilia.bustrack.ui.activities.walkthrough.WalkthroughActivity
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import rtpi.RtpiServer
import java.io.FileOutputStream
import java.time.Clock
import java.time.Duration
import java.time.LocalDateTime
import java.time.ZoneId

/**
 * The test side of the app's host: the RTPI stand-in, reached by the app's fixed BASE_URL through
 * the JVM's proxy setting, and the main looper that Retrofit's callbacks and the views run on.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {

    private var server: RtpiServer? = null

    /** A clock for the server that always says noon. */
    val NOON: Clock = ZoneId.systemDefault().let {
        Clock.fixed(LocalDateTime.of(2026, 12, 17, 12, 0).atZone(it).toInstant(), it)
    }

    /** Frames run only as the clock moves, as on a device: the main screen's pulse restarts itself. */
    @Before
    fun pauseFrames() {
        ShadowChoreographer.setPaused(true)
    }

    @After
    fun clearProxy() {
        stopServer()
        System.clearProperty("http.proxyHost")
        System.clearProperty("http.proxyPort")
    }

    fun startServer(clock: Clock = Clock.systemDefaultZone()) {
        server = RtpiServer(0, clock)
        proxyTo(server!!.port)
    }

    /** Sends the app's calls to the server on this machine at the port. */
    fun proxyTo(port: Int) {
        System.setProperty("http.proxyHost", "127.0.0.1")
        System.setProperty("http.proxyPort", port.toString())
    }

    /** Stops the server; the proxy setting stays, so calls then fail. */
    fun stopServer() {
        server?.stop()
        server = null
    }

    fun idleFor(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    /** Runs the main looper until the condition holds, for ten seconds at most. */
    fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "condition not met in 10 s" }
            idleFor(20)
            Thread.sleep(20)
        }
    }

    /** Lays the window out at 480x800, so that pagers and lists fill their pages. */
    fun layout(activity: Activity): View {
        val decor = activity.window.decorView
        idleFor(1000)
        decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        decor.layout(0, 0, 480, 800)
        idleFor(1000)
        return decor
    }

    fun screenshot(activity: Activity, file: String) {
        val decor = layout(activity)
        val bitmap = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
        decor.draw(Canvas(bitmap))
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    /** Starts the launcher, taps Search and opens the walkthrough it starts. */
    fun openSearch(): WalkthroughActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.btnSearch).performClick()
        return walkthrough(main)
    }

    fun walkthrough(from: Activity): WalkthroughActivity {
        val walkthrough = Robolectric.buildActivity(WalkthroughActivity::class.java,
                shadowOf(from).nextStartedActivity).setup().get()
        layout(walkthrough)
        return walkthrough
    }

    fun pages(walkthrough: WalkthroughActivity) = walkthrough.pagerAdapter as ViewPagerAdapter

    /** Types the stop number and waits until its routes move the pager to page 2. */
    fun search(walkthrough: WalkthroughActivity, stop: String) {
        pages(walkthrough).stopFragment.etInput.setText(stop)
        waitFor { walkthrough.pager.currentItem == 1 }
    }

    /** Searches the stop and takes the direction, to page 3. */
    fun routes(walkthrough: WalkthroughActivity, stop: String, outbound: Boolean = true) {
        search(walkthrough, stop)
        val directions = pages(walkthrough).directionFragment
        (if (outbound) directions.btnOutbound else directions.btnInbound).performClick()
        layout(walkthrough)
    }

    /** The page whose breadcrumb is solid. */
    fun solidCrumb(walkthrough: WalkthroughActivity) =
            listOf(walkthrough.ivBreadTrailOne, walkthrough.ivBreadTrailTwo, walkthrough.ivBreadTrailThree)
                    .indexOfFirst { shadowOf((it as ImageView).drawable).createdFromResId == R.drawable.solid_circle }
}
