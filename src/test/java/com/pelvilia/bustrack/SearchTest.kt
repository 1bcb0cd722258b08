/*
 * Follows a stop search from typing to the directions and routes pages, and through its failures:
 * no arrivals, a refused connection, an error status and a result missing fields. Each failure
 * must show a toast, close the loading dialog and keep the first page. Most tests use the RTPI
 * server fixed at noon, where stop 1234 answers 8 arrivals (5 outbound, 3 inbound) and stop 2345
 * answers only inbound ones. ApiClient is also called directly to show that an error status keeps
 * the earlier results.
 */
package com.pelvilia.bustrack

import com.pelvilia.bustrack.adapter.RouteListAdapter
import com.pelvilia.bustrack.api.ApiClient
import com.pelvilia.bustrack.ui.activities.walkthrough.WalkthroughActivity
import com.sun.net.httpserver.HttpServer
import okhttp3.ResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import retrofit2.Response
import java.net.InetSocketAddress

class SearchTest : AppTest() {

    private fun rows(walkthrough: WalkthroughActivity): List<String> {
        val list = pages(walkthrough).routeFragment.rvRecyclerView
        // Asks for a view holder at every position, so the list must have been laid out tall
        // enough to show all its rows.
        return (0 until list.adapter.itemCount).map {
            val row = list.findViewHolderForAdapterPosition(it) as RouteListAdapter.ViewHolder
            "${row.tvRoute.text} ${row.tvDestination.text} ${row.tvDue.text}"
        }
    }

    private fun toastAfterSearch(walkthrough: WalkthroughActivity): String {
        // The toast is the only sign that the search has ended; after it, the dialog must be
        // closed and the pager still on its first page.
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
        // Typing the number alone starts the search: the loading dialog is up at once and the
        // field is cleared.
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
        // Stop 99 has no arrivals on the server, so the search button ends in the no-routes toast
        // rather than a page change.
        stop.etInput.setText("99")
        stop.ibSearch.performClick()
        assertEquals("Currently no routes", toastAfterSearch(walkthrough))
    }

    @Test
    fun failedCallToastsError() {
        startServer()
        // The proxy setting outlives the stopped server, so the call goes to a closed port and
        // fails.
        stopServer()
        val walkthrough = openSearch()
        pages(walkthrough).stopFragment.etInput.setText("1234")
        assertEquals("error", toastAfterSearch(walkthrough))
    }

    @Test
    fun errorStatusToastsErrorAndResultsLackingAFieldAreSkipped() {
        for ((status, body, toast) in listOf(Triple(500, "{}", "error"),
                Triple(200, """{"results":[{"route":"7","duetime":"5"}]}""", "Currently no routes"))) {
            val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
            // Answers any path with the fixed status and body; the body length serves as the byte
            // count because both bodies are ASCII.
            server.createContext("/") { it.sendResponseHeaders(status, body.length.toLong()); it.responseBody.use { out -> out.write(body.toByteArray()) } }
            server.start()
            proxyTo(server.address.port)
            // Clears the first round's toast, so waitFor does not return on it.
            ShadowToast.reset()
            val walkthrough = openSearch()
            pages(walkthrough).stopFragment.etInput.setText("1234")
            assertEquals(toast, toastAfterSearch(walkthrough))
            server.stop(0)
        }
    }

    @Test
    fun apiClientAsksForTheStopAndKeepsItsResultsOnAnErrorStatus() {
        startServer(NOON)
        val client = ApiClient()
        val call = client.apiController.getInitialStopData("1234")
        // execute runs the call on this thread, so onResponse is fed the answer directly instead
        // of through Retrofit's callback.
        client.onResponse(call, call.execute())
        // 8 is stop 1234's five outbound and three inbound arrivals at noon.
        assertEquals(8, client.results.results!!.size)
        // An empty 500 answer must leave the stored results alone, not empty them.
        client.onResponse(call, Response.error(500, ResponseBody.create(null, "")))
        assertEquals(8, client.results.results!!.size)
    }

    @Test
    fun onlyTheDirectionsServedAreEnabledAndTheChosenOneIsListed() {
        startServer(NOON)
        var walkthrough = openSearch()
        search(walkthrough, "2345")
        var directions = pages(walkthrough).directionFragment
        // Stop 2345 has only inbound arrivals, so only that direction can be chosen.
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
        // The three inbound rows of stop 1234 are the 8 arrivals minus the five outbound ones
        // checked in the next test.
        assertEquals(listOf("7 Harbour 5mins", "7 Harbour 25mins", "7 Harbour 45mins"), rows(walkthrough))
    }

    @Test
    fun routesShowRouteDestinationAndDueTimeAsAnswered() {
        startServer(NOON)
        val walkthrough = openSearch()
        routes(walkthrough, "1234")
        // A bus at zero minutes shows "Due" and the rest show their minutes with "mins", in the
        // order the server answers.
        assertEquals(listOf("7 Northwood Due", "12 Airport 12mins", "7 Northwood 20mins", "7 Northwood 40mins",
                "12 Airport 42mins"), rows(walkthrough))
    }

    @Test
    fun backArrowsAndBackKeyStepBackAndCloseOnTheFirstPage() {
        startServer()
        var walkthrough = openSearch()
        routes(walkthrough, "1234")
        assertEquals(2, solidCrumb(walkthrough))
        // Each page's back arrow steps back one page and moves the solid breadcrumb with it; only
        // the first page's arrow closes the walkthrough.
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
        // The back key follows the same rule: from page 2 it returns to page 1, and from page 1 it
        // finishes the activity.
        walkthrough.onBackPressed()
        assertEquals(0, walkthrough.pager.currentItem)
        assertFalse(walkthrough.isFinishing)
        walkthrough.onBackPressed()
        assertTrue(walkthrough.isFinishing)
    }
}
