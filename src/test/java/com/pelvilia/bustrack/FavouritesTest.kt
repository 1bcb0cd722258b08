/*
 * Covers saving stops through the heart on page 3 and its name dialog, and reads back what is
 * stored through RealmController. It also covers the favourites list on the first page, which
 * searches the stop that is tapped. A fresh RealmController is made on each access, and the stored
 * list is compared as "number name" strings in stored order.
 */
package com.pelvilia.bustrack

import android.view.View
import android.widget.Button
import android.widget.EditText
import com.pelvilia.bustrack.adapter.StopListAdapter
import com.pelvilia.bustrack.realm.RealmController
import com.pelvilia.bustrack.ui.activities.main.MainActivity
import com.pelvilia.bustrack.ui.activities.walkthrough.WalkthroughActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog

class FavouritesTest : AppTest() {

    private val realm get() = RealmController(RuntimeEnvironment.getApplication())

    /**
     * The !! fails the test outright if no list comes back.
     */
    private fun stored() = realm.getFavourites()!!.map { it.getStopNumber() + " " + it.getCustomName() }

    /** Taps the heart on page 3 and answers the name dialog with the button, after typing the name. */
    private fun like(walkthrough: WalkthroughActivity, button: Int, name: String = "") {
        // Unliked, the heart asks for a name before storing anything; each test expects a dialog
        // whichever button closes it.
        pages(walkthrough).routeFragment.lbFav.performClick()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        dialog.findViewById<EditText>(R.id.etName).setText(name)
        // Either button must close the dialog.
        dialog.findViewById<View>(button).performClick()
        assertFalse(dialog.isShowing)
    }

    @Test
    fun likingStoresTheNamedStopAndUnlikingDropsIt() {
        startServer()
        var walkthrough = openSearch()
        routes(walkthrough, "1234")
        assertFalse(pages(walkthrough).routeFragment.lbFav.isLiked)
        like(walkthrough, R.id.btnConfirm, "Home")
        assertEquals(listOf("1234 Home"), stored())

        // A second walkthrough on the same stop starts with the heart already filled from storage;
        // one tap then removes the stop with no dialog.
        walkthrough = openSearch()
        routes(walkthrough, "1234")
        val heart = pages(walkthrough).routeFragment.lbFav
        assertTrue(heart.isLiked)
        heart.performClick()
        assertEquals(listOf<String>(), stored())
    }

    @Test
    fun cancelUnlikesAndStoresNothingWhileAnEmptyNameIsStored() {
        startServer()
        val walkthrough = openSearch()
        routes(walkthrough, "1234")
        // Cancel turns the heart back off and stores nothing, even though a name was typed.
        like(walkthrough, R.id.btnCancel, "Home")
        assertFalse(pages(walkthrough).routeFragment.lbFav.isLiked)
        assertEquals(listOf<String>(), stored())

        like(walkthrough, R.id.btnConfirm)
        // An empty name is still stored, so the entry has nothing after the space.
        assertEquals(listOf("1234 "), stored())
    }

    @Test
    fun idsFollowTheHighestSoAStopCanBeAddedAfterAnotherIsDropped() {
        // Drops the first of two stops before adding a third. A new id chosen as the count plus
        // one would then meet the id of the stop still stored.
        realm.addFavouriteStop("1234", "Home")
        realm.addFavouriteStop("2345", "Work")
        realm.removeFavouriteStop("1234")
        realm.addFavouriteStop("3456", "Gym")
        assertEquals(listOf("2345 Work", "3456 Gym"), stored())
        assertFalse(realm.checkIfStopIsFavourite("1234"))
        assertTrue(realm.checkIfStopIsFavourite("3456"))
    }

    @Test
    fun favouritesListsTheStoredStopsAndSearchesTheTappedOne() {
        startServer()
        realm.addFavouriteStop("1234", "Home")
        realm.addFavouriteStop("2345", "Work")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val favourites = main.findViewById<Button>(R.id.btnFavourites)
        // The button is enabled only because stops were stored before the activity started.
        assertTrue(favourites.isEnabled)
        favourites.performClick()

        val walkthrough = walkthrough(main)
        val stop = pages(walkthrough).stopFragment
        // Entered through Favourites, the first page shows the stored list in place of the search
        // field.
        assertEquals(View.GONE, stop.rlSearchContainer.visibility)
        assertEquals(View.VISIBLE, stop.rlFavouriteContainer.visibility)
        // The walkthrough helper already laid the window out, so both rows have view holders.
        val rows = (0..1).map { stop.rvRecyclerView.findViewHolderForAdapterPosition(it) as StopListAdapter.ViewHolder }
        assertEquals(listOf("1234 Home", "2345 Work"), rows.map { "${it.tvStop.text} ${it.tvName.text}" })

        rows[1].rlItem.performClick()
        // Tapping a row searches its stop, and the pager moves to the directions page once the
        // routes arrive.
        waitFor { walkthrough.pager.currentItem == 1 }
        assertEquals("2345", walkthrough.busStopNumber)
    }
}
