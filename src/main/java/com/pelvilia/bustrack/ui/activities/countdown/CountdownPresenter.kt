/*
 * Empty contract for the countdown screen's presenter; it declares no methods.
 */
package com.pelvilia.bustrack.ui.activities.countdown

interface CountdownPresenter {
}
