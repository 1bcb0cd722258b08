/*
 * Drives the countdown screen the way a rider does: search stop 1234 with the RTPI server fixed at
 * noon, tap a route, tap a minute limit, then run the TimerService that tap starts. The tests
 * check which limits can be tapped, the minutes shown, and the single notification that changes
 * from ongoing to final. RouteTimer is shared by the whole process, so the @After cancel has to
 * run before the next test starts a countdown. Time passes only when idleFor moves the main
 * looper's clock.
 */
package com.pelvilia.bustrack

import android.animation.ValueAnimator
import android.app.Notification
import android.app.NotificationManager
import android.view.View
import com.pelvilia.bustrack.custom.TimeView
import com.pelvilia.bustrack.service.TimerService
import com.pelvilia.bustrack.singleton.RouteTimer
import com.pelvilia.bustrack.ui.activities.countdown.CountdownActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController

class CountdownTest : AppTest() {

    private val app get() = RuntimeEnvironment.getApplication()

    /** RouteTimer is one for the whole process: a countdown a test leaves running would block the next. */
    @After
    fun cancelCountdown() = RouteTimer.instance.cancelTimer()

    /**
     * Everything the app has posted and not yet cancelled, as seen by Robolectric's shadow
     * NotificationManager.
     */
    private fun notifications() = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications

    private fun text(notification: Notification) = notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString()

    /** Taps the outbound route in the row on page 3 of stop 1234, searched at noon, and opens its countdown. */
    private fun countdown(row: Int): CountdownActivity {
        // At noon, row 0 of stop 1234's outbound list is "7 Northwood Due" and row 1 is "12
        // Airport 12mins" (see SearchTest), so countdown(1) is a bus twelve minutes away.
        val walkthrough = openSearch()
        routes(walkthrough, "1234")
        pages(walkthrough).routeFragment.rvRecyclerView.findViewHolderForAdapterPosition(row)!!.itemView.performClick()
        return Robolectric.buildActivity(CountdownActivity::class.java, shadowOf(walkthrough).nextStartedActivity)
                .setup().get()
    }

    /** Taps the limit, lets the card flip frame by frame, and runs the TimerService it starts. */
    private fun alert(limit: TimeView): ServiceController<TimerService> {
        limit.performClick()
        // Frames are paused in AppTest, so the card flip moves only as the clock does; fifty 20 ms
        // steps give it a second of frames.
        repeat(50) { idleFor(20) }
        // Robolectric only records a started service; building it from that intent and calling
        // create and startCommand (flags 0, start id 1) runs its onCreate and onStartCommand here.
        val service = Robolectric.buildService(TimerService::class.java, shadowOf(app).nextStartedService)
        return service.create().startCommand(0, 1)
    }

    private fun clickable(countdown: CountdownActivity) =
            countdown.limitList.filter { it.isClickable }.map { it.tvTime.text.toString() }

    @Test
    fun limitsNotTwoMinutesBeforeTheDueTimeAreGreyed() {
        startServer(NOON)
        // Row 0 is already due, so no limit can be tapped.
        assertEquals(listOf<String>(), clickable(countdown(0)))
        val countdown = countdown(1)
        // For the twelve-minute bus, 5 and 10 leave at least two minutes before it is due, so they
        // stay tappable; 15 does not, and is faded to alpha 0.3 instead.
        assertEquals(listOf("5", "10"), clickable(countdown))
        assertEquals(0.3f, countdown.tvTime15.alpha)
    }

    @Test
    fun tappingALimitCountsDownAndPostsOneFinalAlert() {
        startServer(NOON)
        val countdown = countdown(1)
        alert(countdown.tvTime10)
        assertEquals(countdown.getString(R.string.information, "10"), countdown.tvInformation.text.toString())
        assertEquals(View.VISIBLE, countdown.rlFront.visibility)
        assertEquals(View.GONE, countdown.rlBack.visibility)

        // Runs what was already posted without moving the clock, so the first tick shows the full
        // 12 minutes and posts the ongoing notification.
        idleFor(0)
        assertEquals("12", countdown.tvMinutesRemain.text.toString())
        var notification = notifications().single()
        assertEquals(app.getString(R.string.notification_message, "12"), text(notification))
        assertTrue(notification.flags and Notification.FLAG_ONGOING_EVENT != 0)

        // Once the screen reads the chosen 10, the same notification becomes the final alert: no
        // longer ongoing, and with a vibration pattern.
        idleFor(61_000)
        assertEquals("10", countdown.tvMinutesRemain.text.toString())
        notification = notifications().single()
        assertEquals(app.getString(R.string.notification_final, "10"), text(notification))
        assertEquals(0, notification.flags and Notification.FLAG_ONGOING_EVENT)
        assertNotNull(notification.vibrate)

        // A later tick lowers the minutes but leaves the final text as it was, so the alert is
        // posted once.
        idleFor(60_000)
        assertEquals("9", countdown.tvMinutesRemain.text.toString())
        assertEquals(app.getString(R.string.notification_final, "10"), text(notifications().single()))
    }

    @Test
    fun cancelOrBackStopsTheCountdownSoANewOneCanStart() {
        startServer(NOON)
        // Both ways out run in one test: the second pass can only start its countdown if the first
        // pass freed the shared RouteTimer.
        for (leave in listOf<(CountdownActivity) -> Unit>({ it.ivCancel.performClick() }, { it.onBackPressed() })) {
            val countdown = countdown(1)
            val service = alert(countdown.tvTime5)
            idleFor(0)
            assertTrue(RouteTimer.instance.hasStarted)
            assertEquals(1, notifications().size)

            leave(countdown)
            assertTrue(countdown.isFinishing)
            assertEquals(TimerService::class.java.name, shadowOf(app).nextStoppedService.component!!.className)
            // Stopping the service only records the request in Robolectric, so the test runs
            // onDestroy itself before it checks that the timer is free.
            service.destroy()
            assertFalse(RouteTimer.instance.hasStarted)
            // A minute later nothing has been posted again, so no tick outlives the screen.
            idleFor(60_000)
            assertEquals(0, notifications().size)
        }
    }

    @Test
    fun comingBackWhileItRunsResyncsTheCircle() {
        startServer(NOON)
        alert(countdown(1).tvTime10)
        idleFor(60_000)
        // Reopens the screen through the notification's tap intent, which Robolectric keeps as the
        // PendingIntent's saved intent.
        val back = Robolectric.buildActivity(CountdownActivity::class.java,
                shadowOf(notifications().single().contentIntent).savedIntent).setup().get()
        val circle = back.ctvTimer.javaClass.getDeclaredField("timerAnimator").apply { isAccessible = true }
        // One minute into the twelve, the rebuilt circle runs for the remaining 11 minutes, which
        // is 660 000 ms.
        assertEquals(660_000, (circle.get(back.ctvTimer) as ValueAnimator).duration)
        back.ctvTimer.start(30, 5)
        // start(30, 5) places the circle at the part of 30 still to run: 25/30, about 0.833.
        assertEquals(25 / 30f, (circle.get(back.ctvTimer) as ValueAnimator).animatedValue as Float, 0.001f)
    }
}
