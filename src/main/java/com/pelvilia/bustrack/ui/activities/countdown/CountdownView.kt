/*
 * Empty interface for the countdown screen's view; it declares no methods.
 */
package com.pelvilia.bustrack.ui.activities.countdown

interface CountdownView {
}
