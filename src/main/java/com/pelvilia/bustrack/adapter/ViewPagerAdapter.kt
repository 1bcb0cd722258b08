/*
 * Supplies the three pages of a view pager, each fragment created once with the adapter and handed
 * back on every request.
 */
package com.pelvilia.bustrack.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter

import com.pelvilia.bustrack.ui.fragments.DirectionFragment
import com.pelvilia.bustrack.ui.fragments.RouteFragment
import com.pelvilia.bustrack.ui.fragments.StopFragment

/**
 * Adapter class for view pager
 */

class ViewPagerAdapter(fragmentManager: FragmentManager) : FragmentStatePagerAdapter(fragmentManager) {


    /**
     * getCount reports this, so only positions 0 to 2 are asked for.
     */
    val NUM_PAGES = 3
    var stopFragment= StopFragment()
    var directionFragment= DirectionFragment()
    var routeFragment= RouteFragment()


    /**
     * Position 0 gives the stop fragment and 1 the direction fragment; every other position,
     * including 2, gives the route fragment.
     */
    override fun getItem(position: Int): Fragment {


        when(position){

            0->
            {
                return     stopFragment

            }

            1->{
                return directionFragment

            }

            else->{

                return routeFragment
            }
        }


    }

    override fun getCount(): Int {
        return NUM_PAGES
    }
}
