/*
 * Empty interface for the main screen's view; it declares no methods.
 */
package com.pelvilia.bustrack.ui.activities.main

interface MainView {
}
