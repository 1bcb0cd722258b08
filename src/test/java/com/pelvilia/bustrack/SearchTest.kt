package com.pelvilia.bustrack

import com.pelvilia.bustrack.adapter.RouteListAdapter
import com.pelvilia.bustrack.ui.activities.walkthrough.WalkthroughActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

class SearchTest : AppTest() {

    private fun rows(walkthrough: WalkthroughActivity): List<String> {
        val list = pages(walkthrough).routeFragment.rvRecyclerView
        return (0 until list.adapter.itemCount).map {
            val row = list.findViewHolderForAdapterPosition(it) as RouteListAdapter.ViewHolder
            "${row.tvRoute.text} ${row.tvDestination.text} ${row.tvDue.text}"
        }
    }

    private fun toastAfterSearch(walkthrough: WalkthroughActivity): String {
        waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        assertEquals(0, walkthrough.pager.currentItem)
        return ShadowToast.getTextOfLatestToast()
    }

    @Test
    fun typingAStopShowsLoadingAndMovesToDirections() {
        startServer()
        val walkthrough = openSearch()
        assertEquals(0, solidCrumb(walkthrough))
        val stop = pages(walkthrough).stopFragment
        stop.etInput.setText("1234")
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        assertEquals("", stop.etInput.text.toString())
        waitFor { walkthrough.pager.currentItem == 1 }
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        assertEquals(1, solidCrumb(walkthrough))
    }

    @Test
    fun searchButtonOnAStopWithoutArrivalsToastsNoRoutes() {
        startServer()
        val walkthrough = openSearch()
        val stop = pages(walkthrough).stopFragment
        stop.etInput.setText("99")
        stop.ibSearch.performClick()
        assertEquals("Currently no routes", toastAfterSearch(walkthrough))
    }

    @Test
    fun failedCallToastsError() {
        startServer()
        stopServer()
        val walkthrough = openSearch()
        pages(walkthrough).stopFragment.etInput.setText("1234")
        assertEquals("error", toastAfterSearch(walkthrough))
    }

    @Test
    fun onlyTheDirectionsServedAreEnabledAndTheChosenOneIsListed() {
        startServer(NOON)
        var walkthrough = openSearch()
        search(walkthrough, "2345")
        var directions = pages(walkthrough).directionFragment
        assertFalse(directions.btnOutbound.isEnabled)
        assertTrue(directions.btnInbound.isEnabled)

        walkthrough = openSearch()
        search(walkthrough, "1234")
        directions = pages(walkthrough).directionFragment
        assertTrue(directions.btnOutbound.isEnabled)
        assertTrue(directions.btnInbound.isEnabled)
        directions.btnInbound.performClick()
        layout(walkthrough)
        assertEquals(2, walkthrough.pager.currentItem)
        assertEquals(listOf("7 Harbour 5mins", "7 Harbour 25mins", "7 Harbour 45mins"), rows(walkthrough))
    }

    @Test
    fun routesShowRouteDestinationAndDueTimeAsAnswered() {
        startServer(NOON)
        val walkthrough = openSearch()
        routes(walkthrough, "1234")
        assertEquals(listOf("7 Northwood Due", "12 Airport 12mins", "7 Northwood 20mins", "7 Northwood 40mins",
                "12 Airport 42mins"), rows(walkthrough))
    }

    @Test
    fun backArrowsAndBackKeyStepBackAndCloseOnTheFirstPage() {
        startServer()
        var walkthrough = openSearch()
        routes(walkthrough, "1234")
        assertEquals(2, solidCrumb(walkthrough))
        pages(walkthrough).routeFragment.ivBack.performClick()
        assertEquals(1, walkthrough.pager.currentItem)
        pages(walkthrough).directionFragment.ivBack.performClick()
        assertEquals(0, walkthrough.pager.currentItem)
        assertEquals(0, solidCrumb(walkthrough))
        assertFalse(walkthrough.isFinishing)
        pages(walkthrough).stopFragment.ivBack.performClick()
        assertTrue(walkthrough.isFinishing)

        walkthrough = openSearch()
        search(walkthrough, "1234")
        walkthrough.onBackPressed()
        assertEquals(0, walkthrough.pager.currentItem)
        assertFalse(walkthrough.isFinishing)
        walkthrough.onBackPressed()
        assertTrue(walkthrough.isFinishing)
    }
}
