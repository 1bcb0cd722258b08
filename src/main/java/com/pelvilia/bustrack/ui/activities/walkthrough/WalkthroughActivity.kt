/*
 * Drives a paged walkthrough that collects a bus stop number, shows that stop's routes and
 * direction, lets the user open a countdown, and manages stop favourites. The activity hosts a
 * ViewPager, and each page change repaints three breadcrumb dots. It implements WalkthroughView,
 * so callers holding that interface drive it. Nearly all data work goes to a lazily created
 * WalkthroughPresenterImp. The stop number and direction are stored first; then fetchResults asks
 * the presenter for routes, which the adapters read. Back navigation steps the pager backwards and
 * closes the activity only from the first page.
 */
package com.pelvilia.bustrack.ui.activities.walkthrough

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.FragmentActivity
import android.support.v4.content.ContextCompat
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.widget.ImageView
import android.widget.Toast

import com.pelvilia.bustrack.Constants
import com.pelvilia.bustrack.R
import com.pelvilia.bustrack.adapter.RouteListAdapter
import com.pelvilia.bustrack.adapter.StopListAdapter
import com.pelvilia.bustrack.adapter.ViewPagerAdapter
import com.pelvilia.bustrack.custom.WalkthroughViewPager
import com.pelvilia.bustrack.dialog.LoadingDialog
import com.pelvilia.bustrack.interfaces.FragmentListener
import com.pelvilia.bustrack.interfaces.PagerListener
import com.pelvilia.bustrack.model.Favourite
import com.pelvilia.bustrack.model.Route
import com.pelvilia.bustrack.singleton.RouteTimer
import com.pelvilia.bustrack.transformer.ZoomPageTransformer
import com.pelvilia.bustrack.ui.activities.countdown.CountdownActivity
import com.pelvilia.bustrack.util.GeneralUtil

import io.realm.RealmResults

import java.util.ArrayList

@Suppress("ObjectLiteralToLambda", "unused")
class WalkthroughActivity : FragmentActivity(),
                            ViewPager.OnPageChangeListener, PagerListener,
                            WalkthroughView {

    lateinit var adapter: StopListAdapter

    private lateinit var dialog: LoadingDialog
    private lateinit var fragmentListener: FragmentListener

    /**
     * Stays null until presenterImp first runs, so read it through presenterImp rather than
     * directly.
     */
    var presenter: WalkthroughPresenter? = null
    /**
     * Built on the first getAdapter call and then refreshed in place rather than recreated.
     */
    var routeListAdapter: RouteListAdapter? = null
    var stopListAdapter: StopListAdapter? = null

    lateinit var pagerAdapter: PagerAdapter
    lateinit var pager: WalkthroughViewPager

    lateinit var ivBreadTrailOne: ImageView
    lateinit var ivBreadTrailTwo: ImageView
    lateinit var ivBreadTrailThree: ImageView

    private val breadTrailList = ArrayList<ImageView>()

    /**
     * Stop the walkthrough is working on. fetchResults and the favourite add, remove and check
     * calls all read it, so setStopNumber must run before them.
     */
    var busStopNumber: String = ""
    /**
     * Holds empty fields until assigned; proceedToCountDown copies its dueTime.
     */
    var selectedRoute: Route = Route("", "", "", "", "", "")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_walkthrough)
        // Dots are set up before the pager, so the first dot is already filled for page 0.
        setUpPageTrails()

        pager = findViewById(R.id.vpPager) as WalkthroughViewPager
        pager.setPageTransformer(true, ZoomPageTransformer())

        dialog = LoadingDialog(this)
        pagerAdapter = ViewPagerAdapter(supportFragmentManager)
        pager.adapter = pagerAdapter
        pager.addOnPageChangeListener(this)
        // Without extras, isFavourite keeps the presenter's own default; with extras, a missing
        // flag reads as false.
        if (intent.extras != null) {
            presenterImp().isFavourite = intent.getBooleanExtra(Constants().IS_FAVOURITE, false)
        }
    }

    private fun setUpPageTrails() {
        ivBreadTrailOne = findViewById(R.id.ivBreadTrailOne) as ImageView
        ivBreadTrailTwo = findViewById(R.id.ivBreadTrailTwo) as ImageView
        ivBreadTrailThree = findViewById(R.id.ivBreadTrailThree) as ImageView

        breadTrailList.add(ivBreadTrailOne)
        breadTrailList.add(ivBreadTrailTwo)
        breadTrailList.add(ivBreadTrailThree)

        ivBreadTrailOne.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.solid_circle))
    }

    /**
     * Creates the presenter on first use, passing this activity for both constructor arguments,
     * and returns the same instance on every later call.
     */
    private fun presenterImp(): WalkthroughPresenterImp {
        if (presenter == null) {
            presenter = WalkthroughPresenterImp(this, this)
        }
        return (presenter as WalkthroughPresenterImp)
    }

    override fun onPageScrollStateChanged(state: Int) {}

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    override fun onPageSelected(position: Int) {
        selectBreadCrumb(position)
    }

    /**
     * Fills the dot whose index matches the page and hollows the rest. For example, position 1
     * fills the second dot, while a position of 3 or more leaves all three hollow.
     */
    private fun selectBreadCrumb(position: Int) {
        for ((i, breadcrumb) in breadTrailList.withIndex()) {
            if (position == i) {
                breadcrumb.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.solid_circle))
            } else {
                breadcrumb.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.hallow_circle))
            }
        }
    }

    private fun checkRoutes(stopNumber: String) {
        presenterImp().getResults(stopNumber)
    }

    override fun getRoutes(): ArrayList<Route> {
        return presenterImp().routes
    }

    override fun proceed() {
        // Advances one page, which fires onPageSelected and moves the filled breadcrumb along.
        pager.currentItem +=1
    }

    override fun hideKeyboard() = GeneralUtil().hideKeyboard(this)

    override fun fetchResults() {
        checkRoutes(busStopNumber)
    }

    override fun setStopNumber(stopNumber: String) {
        busStopNumber = stopNumber
    }

    /**
     * The first call builds the adapter from all routes. Later calls refill it with only the
     * routes matching the current direction, so setDirection should come before a refresh.
     */
    override fun getAdapter(): RouteListAdapter {
        if (routeListAdapter == null) {
            routeListAdapter = RouteListAdapter(this, getRoutes())
        } else {
            routeListAdapter!!.updateData(getDirectionRoutes())
        }
        return routeListAdapter as RouteListAdapter
    }

    /**
     * Both branches assert that getFavourites is non-null, so a null result throws
     * NullPointerException.
     */
    override fun getFavouriteAdapter(): StopListAdapter {
        if (stopListAdapter == null) {
            stopListAdapter = StopListAdapter(this, getFavourites()!!)
        } else {
            stopListAdapter!!.updateData(getFavourites()!!)
        }
        return stopListAdapter as StopListAdapter
    }

    private fun getFavourites(): RealmResults<Favourite>? = presenterImp().getFavourites(this)

    override fun setListener(listener: FragmentListener) {
        this.fragmentListener = listener
    }

    override fun setDirection(direction: String) {
        presenterImp().direction = direction
    }

    override fun getDirectionRoutes(): ArrayList<Route> {
        return presenterImp().routesByDirection()
    }

    /**
     * Shows a new LoadingDialog separate from the dialog field, so toggleSpinner(false) does not
     * dismiss it.
     */
    override fun displayDialog() {
        val loadingDialog = LoadingDialog(this)
        loadingDialog.showDialogRes()
    }

    override fun error() {
        Toast.makeText(this, "error", Toast.LENGTH_LONG).show()
    }

    /**
     * finish only closes on the first page; goBack then steps the pager back. On page 0 both paths
     * call finish. (super.onBackPressed may finish the activity without going through finish.)
     */
    override fun onBackPressed() {
        finish()
        goBack()
    }

    /**
     * Off page 0 this ignores the close request entirely, so every finish call, including the one
     * inside goBack, closes the activity only from the first page.
     */
    override fun finish() {
        if (pager.currentItem == 0) {
            super.finish()
        }
    }

    override fun checkDirection(): String {
        return presenterImp().displayDirection()
    }

    override fun goBack() {
        if (pager.currentItem != 0) {
            // The presenter chooses which page index to return to, based on the current one.
            pager.currentItem = presenterImp().goBackInPager(pager.currentItem)
        } else {
            finish()
        }
    }

    override fun alert(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show()
    }

    /**
     * The due time travels through the RouteTimer singleton, not through intent extras, so
     * selectedRoute must be set before this runs.
     */
    fun proceedToCountDown() {
        val intent = Intent(this, CountdownActivity::class.java)
        val routeTimer = RouteTimer.instance
        routeTimer.dueTime = selectedRoute.dueTime
        startActivity(intent)
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out)
    }

    override fun addFavouriteToRealm(customName: String) {
        presenterImp().addStopFavourite(this, busStopNumber, customName)
    }

    override fun removeFavouriteFromRealm() {
        presenterImp().removeStopFavourite(this, busStopNumber)
    }

    override fun checkIfStopIsFavourite(): Boolean {
        return presenterImp().checkIfStopIsFavourite(this, busStopNumber)
    }

    override fun isFavourite(): Boolean = presenterImp().isFavourite

    /**
     * Uses the single dialog created in onCreate, so show and dismiss act on the same instance.
     */
    override fun toggleSpinner(showSpinner: Boolean) {
        if (showSpinner) {
            dialog.showDialogRes()
        } else {
            dialog.dismissDialog()
        }
    }

}
