/*
 * A screen in a ViewPager showing one route's departures. The host activity must implement
 * PagerListener: onAttach casts to it and keeps it in listener and ctx, then onCreateView
 * registers this fragment with it. onViewCreated binds the views, reads the favourite state and
 * takes the list adapter from the host. Like-button and back-button events are passed back to the
 * host.
 */
package com.pelvilia.bustrack.ui.fragments

import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView

import com.like.LikeButton
import com.like.OnLikeListener
import com.pelvilia.bustrack.R
import com.pelvilia.bustrack.dialog.CustomNameDialog
import com.pelvilia.bustrack.interfaces.FragmentListener
import com.pelvilia.bustrack.interfaces.PagerListener
import com.pelvilia.bustrack.util.GeneralUtil

class RouteFragment: Fragment(), FragmentListener, View.OnClickListener, OnLikeListener {

    lateinit var rvRecyclerView : RecyclerView
    lateinit var tvRouteTitle : TextView
    lateinit var tvDestinationTitle : TextView
    lateinit var tvDueTitle : TextView
    lateinit var tvDescription: TextView
    lateinit var ivRoute : ImageView
    lateinit var ivBack : ImageView
    lateinit var lbFav : LikeButton

    /**
     * The host activity, assigned in onAttach; it supplies the adapter and favourite state and
     * handles navigation.
     */
    lateinit var listener : PagerListener
    lateinit var ctx : Context


    override
    /**
     * onAttach runs before this in the fragment lifecycle, so listener is already set when
     * setListener is called.
     */
    fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater?.inflate(R.layout.fragment_route, container, false) as ViewGroup
        listener.setListener(this)
        return rootView
    }

    override
    fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        rvRecyclerView = view?.findViewById(R.id.rvRecyclerView) as RecyclerView
        rvRecyclerView.layoutManager = LinearLayoutManager(ctx)
        ivBack = view?.findViewById(R.id.ivBack) as ImageView
        ivRoute = view?.findViewById(R.id.ivRoute) as ImageView
        tvRouteTitle = view?.findViewById(R.id.tvRouteTitle) as TextView
        tvDestinationTitle = view?.findViewById(R.id.tvDestinationTitle) as TextView
        tvDueTitle = view?.findViewById(R.id.tvDueTitle) as TextView
        tvDescription = view?.findViewById(R.id.tvDescription) as TextView
        lbFav = view?.findViewById(R.id.lbFav) as LikeButton

        lbFav.setOnLikeListener(this)
        // The initial favourite state comes from the host, not from savedInstanceState, so it is
        // re-read every time the view is rebuilt.
        lbFav.isLiked = listener.checkIfStopIsFavourite()

        tvRouteTitle.typeface = GeneralUtil().getTypeface(ctx, true)
        tvDestinationTitle.typeface = GeneralUtil().getTypeface(ctx, true)
        tvDueTitle.typeface = GeneralUtil().getTypeface(ctx, true)
        // Only the description uses the second typeface; the three titles share the first.
        tvDescription.typeface = GeneralUtil().getTypeface(ctx, false)
        ivBack.setOnClickListener(this)

        //set up the animation for our Route imageView
        val animation: Animation = AnimationUtils.loadAnimation(ctx, R.anim.subtle_bounce_with_fade)
        ivRoute.animation = animation
        animation.start()

        // The host owns the adapter and its data; notifyDataSetChanged makes the list redraw with
        // whatever the host holds now.
        rvRecyclerView.adapter = listener.getAdapter()
        rvRecyclerView.adapter.notifyDataSetChanged()
    }

    override
    fun onAttach(context: Context?) {
        super.onAttach(context)
        listener = context as PagerListener
        ctx = context
    }

    override
    fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // ViewPager calls this when the page is swiped into view, so the adapter is fetched from
        // the host again at that point.
        if (isVisibleToUser) {
           rvRecyclerView.adapter = listener.getAdapter()
        }


    }

    override
    fun onClick(v: View?) {
        // ivBack is the only view given this click listener, so the type check sends its clicks to
        // goBack.
        if (v is ImageView) {
            listener.goBack()
        }
    }

    override
    fun liked(likeButton: LikeButton?) {
        // Liking opens the naming dialog instead of saving the favourite here.
        displayCustomNameDialog()
    }

    override
    fun unLiked(likeButton: LikeButton?) {
        listener.removeFavouriteFromRealm()
    }

    fun displayCustomNameDialog () {
        val customNameDialog = CustomNameDialog(activity)
        customNameDialog.setOnClickListeners(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // This click handler returns the like button to unliked before closing the dialog.
                lbFav.isLiked = false
                customNameDialog.dismissDialog()
            }
        })
        customNameDialog.showDialogRes()
    }
}
