/*
 * Stateless Android helpers for hiding the soft keyboard from the focused view, loading a regular
 * or bold typeface from app assets, and converting between minutes, seconds and milliseconds with
 * TimeUnit, which drops any partial unit.
 */
package com.pelvilia.bustrack.util

import android.app.Activity
import android.content.Context
import android.graphics.Typeface
import android.util.Log
import android.view.inputmethod.InputMethodManager

import com.pelvilia.bustrack.Constants

import java.util.concurrent.TimeUnit

class GeneralUtil {

    fun hideKeyboard(ctx: Context) {
        val inputManager = ctx.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // The cast throws if ctx is not an Activity, and when no view has focus the keyboard is
        // left as it is.
        val v = (ctx as Activity).currentFocus
        if (v != null)
            inputManager.hideSoftInputFromWindow(v.windowToken, 0)
    }

    fun getTypeface(ctx: Context, bold: Boolean): Typeface {
        val typeface: Typeface
        if (bold) {
            // Each call builds a new Typeface from the asset path read off a fresh Constants
            // instance.
            typeface = Typeface.createFromAsset(ctx.assets, Constants().FONT_PATH_BOLD)
        } else {
            typeface = Typeface.createFromAsset(ctx.assets, Constants().FONT_PATH)
        }
        return typeface
    }

    fun getMinuteToSeconds(minuteInt: Int): Int {
        val minutes: Long = minuteInt.toLong()
        val seconds = TimeUnit.MINUTES.toSeconds(minutes)
        Log.e("time", "seconds $seconds")
        return seconds.toInt()
    }

    fun getSecondsToMinute(secondsInt: Long): Int {
        // Truncates toward zero, so 119 seconds gives 1 minute.
        val minutes = TimeUnit.SECONDS.toMinutes(secondsInt)
        return minutes.toInt()
    }

    fun getMilliSecondToMinute(millis: Long): Int {
        // Zero is accepted and yields 0, and only negative durations throw.
        if (millis < 0) {
            throw IllegalArgumentException("Duration must be greater than zero!")
        }

        // Partial minutes are dropped, so 1,999,999 ms gives 33 minutes.
        val minutes = TimeUnit.MILLISECONDS.toMinutes(millis)

        return minutes.toInt()
    }

    fun getMilliSecondToSecond(millis: Long): Int {
        if (millis < 0) {
            throw IllegalArgumentException("Duration must be greater than zero!")
        }
        val seconds = TimeUnit.MILLISECONDS.toSeconds(millis)

        return seconds.toInt()
    }

    fun getMinuteToMillisecond(minuteInt: Int): Long {
        val minutes: Long = minuteInt.toLong()
        // For example, 5 minutes gives 300000 ms.
        return TimeUnit.MINUTES.toMillis(minutes)
    }
}
