/*
 * Runs one app-wide countdown, shared through the companion instance, and mirrors it to a
 * CountdownActivity and a notification. Callers set dueTime, alertTime and the activity, then call
 * startTimer. Each one-second tick records the time left, refreshes the notification until the
 * final alert and updates the activity's text. cancelTimer, also reached when the countdown
 * finishes, clears notifications and resets the flags so a new countdown can start.
 */
package com.pelvilia.bustrack.singleton

import android.app.Activity
import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Build
import android.os.CountDownTimer
import android.util.Log

import com.pelvilia.bustrack.R
import com.pelvilia.bustrack.ui.activities.countdown.CountdownActivity
import com.pelvilia.bustrack.util.GeneralUtil

class RouteTimer private constructor() {

    private var activity : Activity? = null

    /**
     * Set once the minutes remaining fall to alertTime; it switches makeNotification to the
     * vibrating final alert.
     */
    var `final` = false
    var alertTime = 0

    var milliSecondsRemaining : Long = 0

    var notificationComplete = false

    private var countDownTimer: CountDownTimer? = null

    private lateinit var notificationManager : NotificationManager
    private val NOTIFICATION_ID = 1

    var hasStarted = false
    var dueTime = ""

    fun startTimer() {

        // A running countdown blocks a second one until cancelTimer clears the field. dueTime must
        // hold whole minutes as digits, because toInt throws NumberFormatException for anything
        // else.
        if (countDownTimer == null) {
            val seconds = GeneralUtil().getMinuteToSeconds(dueTime.toInt())
            setUITimer(seconds, seconds)
            hasStarted = true
            countDownTimer = object : CountDownTimer(GeneralUtil().getMinuteToMillisecond(dueTime.toInt()), 1000) {

                // Needs setActivity to have been given a CountdownActivity; the cast fails for any
                // other activity or none.
                override fun onTick(msRemaining: Long) {

                    milliSecondsRemaining = msRemaining

                    if(!notificationComplete) {

                        updateNotification(GeneralUtil().getMilliSecondToMinute(msRemaining))

                    }

                    (activity as CountdownActivity).updateTimeText(GeneralUtil().getMilliSecondToMinute(msRemaining))

                }

                override fun onFinish() {

                    Log.e("Timer is now", "Done")

                    cancelTimer()

                }
            }
            countDownTimer!!.start()
        }
    }

    fun cancelTimer() {

        Log.e("Timer is now", "cancelled")

        if (countDownTimer != null) {

            notificationManager.cancelAll()

            countDownTimer!!.cancel()
            resetSettings()
        }

    }

    companion object {
        val instance = RouteTimer()
    }

    fun setActivity(activity: Activity) {

        this.activity = activity

    }

    private fun updateNotification(minutesRemaining : Int) {

        if (activity != null) {

            // With alertTime 2, a tick at 5 minutes posts an ongoing notice, and the first tick at
            // 2 or fewer marks the alert final.
            if (minutesRemaining <= alertTime) {

                `final` = true

            }

            makeNotification(minutesRemaining.toString())

        }

    }

    fun makeNotification(minutes : String) {

        val applicationContext = activity!!.applicationContext
        val intent = Intent(applicationContext, CountdownActivity::class.java)
        // Request code NOTIFICATION_ID with FLAG_UPDATE_CURRENT keeps one pending intent that
        // reopens CountdownActivity and refreshes it on each call.
        val pendingIntent = PendingIntent.getActivity(applicationContext, NOTIFICATION_ID, intent, PendingIntent.FLAG_UPDATE_CURRENT)

        val notificationBuilder = Notification.Builder(applicationContext)
                .setContentTitle(applicationContext.getString(R.string.app_name))
                .setContentText(applicationContext.getString(R.string.notification_message, minutes))
                .setContentIntent(pendingIntent)
                .setSmallIcon(R.drawable.ic_ploy_icon)
                .setLargeIcon(BitmapFactory.decodeResource(applicationContext.resources, R.drawable.ic_ploy_icon))

        var notification : Notification

        // Above API 16 build() is used; older releases take the builder's notification property.
        if (Build.VERSION.SDK_INT > 16) {

            notification = notificationBuilder.build()

        } else {

            notification = notificationBuilder.notification

        }

        if (!`final`) {

            // Until the final alert, the notice shows as ongoing and cannot be cleared by the
            // user.
            notification.flags =  Notification.FLAG_NO_CLEAR or Notification.FLAG_ONGOING_EVENT

        } else {

            // Pattern: no delay, vibrate 200 ms, pause 500, vibrate 500, pause 200. The lights
            // then flash green, 3 s on and 3 s off.
            notificationBuilder.setVibrate(longArrayOf(0, 200, 500, 500, 200))

            notificationBuilder.setLights(Color.GREEN, 3000, 3000)

            notificationBuilder.setContentText(applicationContext.getString(R.string.notification_final, minutes))

            notificationComplete = true

            // Built again, now that the final alert's settings are on the builder.
            notification = notificationBuilder.build()

        }

        notificationManager = applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Reusing NOTIFICATION_ID makes each call replace the previous notification instead of
        // adding another.
        notificationManager.notify(NOTIFICATION_ID, notification)

    }

    fun setUITimer(totalSeconds: Int, remainingSeconds: Int) {

        (activity as CountdownActivity).setTimer(totalSeconds, remainingSeconds)

    }

    /**
     * Passes the last recorded seconds as both total and remaining, so the activity's timer
     * resumes from the current point.
     */
    fun updateUITimer() {

        val seconds = GeneralUtil().getMilliSecondToSecond(milliSecondsRemaining)

        (activity as CountdownActivity).setTimer(seconds, seconds)
    }

    /**
     * Clearing countDownTimer lets startTimer run again. dueTime, alertTime and
     * milliSecondsRemaining keep their values.
     */
    fun resetSettings() {

        this.countDownTimer = null
        `final` = false
        notificationComplete = false
        hasStarted = false

    }

    fun getDueTimeFormat() : String {

        // Maps the literal "Due" to "0"; any other value is returned unchanged.
        when(dueTime) {

            "Due" -> return "0"
            else -> return dueTime

        }

    }

}
