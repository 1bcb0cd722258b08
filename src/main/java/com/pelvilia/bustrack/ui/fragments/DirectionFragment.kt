package com.pelvilia.bustrack.ui.fragments

import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.pelvilia.bustrack.Constants
import com.pelvilia.bustrack.R
import com.pelvilia.bustrack.interfaces.PagerListener
import com.pelvilia.bustrack.util.GeneralUtil

/*
    The user is presented with Outbound and Inbound options
        The selection is passed back to the PagerListener
 */

class DirectionFragment : Fragment(), View.OnClickListener{
    lateinit var btnOutbound: Button
    lateinit var btnInbound: Button
    lateinit var ivBack : ImageView
    lateinit var ivDirection : ImageView
    lateinit var tvDescription : TextView
    lateinit var ctx: Context
    lateinit var listener : PagerListener


    /**
     * Inflated without attaching to the container, because the fragment manager adds the returned
     * view itself.
     */
    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater?.inflate(R.layout.fragment_direction,container,false) as ViewGroup
    }

    override fun onAttach(context: Context?) {

        super.onAttach(context)

        // The host context has to implement PagerListener. Any other host throws
        // ClassCastException when the fragment attaches.
        listener = context as PagerListener
        ctx = context

    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Match the view with ids
        btnOutbound = view?.findViewById(R.id.tvOutbound) as Button
        // ctx is set in onAttach, which runs before onViewCreated, so it is ready here.
        btnOutbound.typeface = GeneralUtil().getTypeface(ctx,false)
        btnInbound = view?.findViewById(R.id.tvInbound) as Button
        btnInbound.typeface = GeneralUtil().getTypeface(ctx,false)
        ivBack = view?.findViewById(R.id.ivBack) as ImageView
        ivDirection = view?.findViewById(R.id.ivDirection) as ImageView
        // The back image uses this fragment's onClick, which sends any ImageView click to
        // listener.goBack. The direction buttons use their own lambdas.
        ivBack.setOnClickListener(this)
        tvDescription = view?.findViewById(R.id.tvDescription) as TextView
        tvDescription.typeface = GeneralUtil().getTypeface(ctx,false)

        // Add animation to the image by declaring the animation
        var animation : Animation = AnimationUtils.loadAnimation(ctx, R.anim.subtle_bounce_with_fade)

        // Set the animation
        ivDirection.setAnimation(animation)

        // Start the animation
        animation.start()



        // When clicked
        btnOutbound.setOnClickListener {
            // This lambda is set only on Buttons, so the cast holds.
            onButtonClick(it as Button)
        }

        btnInbound.setOnClickListener {
            onButtonClick(it as Button)
        }

    }

    // On button click
    // Pass the selected direction to the listener
    // Navigate to the next view
    private fun onButtonClick(view : Button) {
        // Buttons are told apart by their text. If both showed the same text, every click would
        // report outbound.
        when(view.text) {
            btnOutbound.text -> {
                listener.setDirection(btnOutbound.text.toString())

            }
            else ->  {
                listener.setDirection(btnInbound.text.toString())
            }
        }
        // proceed runs after setDirection so the next page already has the chosen direction.
        listener.proceed()
    }

    // When the page becomes visible, refresh the routes and enable the directions reported by the listener
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)

        // Only becoming visible triggers a refresh. Becoming hidden does nothing.
        when (isVisibleToUser) {
            true -> {
                // Get the latest values
                listener.getRoutes()
                // Enable or restrict direction based on the value returned from the listener
                enableDirections(listener.checkDirection())
            }
            false -> {}
        }
    }

    // Function to enable or disable button based on the direction reported
    private fun enableDirections(direction: String) {

        // Call the method to default to enabled state
        resetDirections()

        // Only one direction available: disable the other button
        when(direction) {
            // Disable in bound if outbound
            Constants().OUTBOUND -> btnInbound.setEnabled(false)

            // Disable outbound if in bound
            Constants().INBOUND -> btnOutbound.setEnabled(false)

        }
    }
// Function to ensure all states are active
    private fun resetDirections() {
        // Both buttons are re-enabled before each check, so one disabled for earlier routes does
        // not stay off. Any value other than OUTBOUND or INBOUND, such as MULTI, leaves both
        // enabled.
        btnInbound.setEnabled(true)
        btnOutbound.setEnabled(true)
    }

    // Whenever a view is clicked
    override fun onClick(v: View?) {
        // Switch case
        when(v) {
            // Check if the view clicke is an image view and do something
            is ImageView -> listener.goBack()

        }
    }
}
