package com.pelvilia.bustrack.ui.activities.walkthrough

/*
    This is the view handling the walk through process
    use cases
    alert --> Alert the view to any outcomes from the call (Routes or no routes etc)
    Toggle spinner --> Before and after the call is made
 */
interface WalkthroughView {
    fun alert(message: String)
    /**
     * Called by the presenter only when the response produced at least one route.
     */
    fun proceed()
    fun error()
    fun toggleSpinner(showSpinner: Boolean)
}
