/*
 * Countdown presenter with no behaviour that keeps neither of its constructor arguments.
 */
package com.pelvilia.bustrack.ui.activities.countdown

import android.content.Context

class CountdownPresenterImp(countdownActivity: CountdownActivity, context: Context) : CountdownPresenter {
}
