/*
 * Android service that ties the shared RouteTimer countdown to the app's lifecycle. Each start
 * command starts the timer, and removing the task or destroying the service cancels it.
 */
package com.pelvilia.bustrack.service

import android.app.Service
import android.content.Intent
import android.os.IBinder

import com.pelvilia.bustrack.singleton.RouteTimer

class TimerService : Service() {

    override fun onBind(intent: Intent?): IBinder {
        TODO("not implemented")
    }

    val routeTimer = RouteTimer.instance

    /**
     * Runs when the user clears the app's task, so the countdown does not outlive it.
     */
    override fun onTaskRemoved(rootIntent: Intent?) {

        super.onTaskRemoved(rootIntent)

        routeTimer.cancelTimer()

        this.stopSelf()

    }

    override fun onDestroy() {

        super.onDestroy()

        routeTimer.cancelTimer()

        this.stopSelf()

    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {

        routeTimer.startTimer()

        return super.onStartCommand(intent, flags, startId)
    }

}
