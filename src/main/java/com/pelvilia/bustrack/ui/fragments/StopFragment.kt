/*
 * A screen where the user types a stop number and sees a list of favourites, with every search and
 * back action handed to the host activity through PagerListener. onAttach must run before
 * onViewCreated, because the view setup reads both ctx and listener. Typing a fourth character, or
 * clicking any view that is not tagged as back, sends the entered text to the host, asks it to
 * fetch results and clears the field. When the host reports isFavourite, the favourites container
 * is shown and the search container is hidden.
 */
package com.pelvilia.bustrack.ui.fragments

import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.pelvilia.bustrack.Constants
import com.pelvilia.bustrack.R
import com.pelvilia.bustrack.interfaces.PagerListener
import com.pelvilia.bustrack.util.GeneralUtil

/**
 * The fragment is its own text watcher and click listener, so etInput, ivBack and ibSearch all
 * call back into this object.
 */
class StopFragment : Fragment(), TextWatcher, View.OnClickListener {


    /**
     * Set in onAttach by casting the attaching context, so a host that does not implement
     * PagerListener fails at attach time.
     */
    lateinit var listener: PagerListener
    lateinit var ctx: Context

    lateinit var ibSearch: ImageButton
    lateinit var tvDescription: TextView
    lateinit var tvDescriptionFavourite: TextView
    lateinit var ivStop: ImageView
    lateinit var ivStopAlternative: ImageView
    lateinit var etInput: EditText
    lateinit var rvRecyclerView: RecyclerView
    lateinit var ivBack: ImageView
    lateinit var rlFavouriteContainer: RelativeLayout
    lateinit var rlSearchContainer: RelativeLayout

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater?.inflate(R.layout.fragment_stop, container, false) as ViewGroup
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        tvDescription = view?.findViewById(R.id.tvDescription) as TextView
        tvDescriptionFavourite = view?.findViewById(R.id.tvDescriptionFavourite) as TextView
        tvDescription.typeface = GeneralUtil().getTypeface(ctx, false)
        tvDescriptionFavourite.typeface =  GeneralUtil().getTypeface(ctx, false)
        ivBack = view?.findViewById(R.id.ivBack) as ImageView
        ivBack.setOnClickListener(this)
        ivStop = view?.findViewById(R.id.ivStop) as ImageView
        ivStopAlternative = view?.findViewById(R.id.ivStopAlternate) as ImageView
        rvRecyclerView = view?.findViewById(R.id.rvRecyclerView) as RecyclerView
        rvRecyclerView.layoutManager = LinearLayoutManager(ctx)
        rlFavouriteContainer = view?.findViewById(R.id.rlFavouriteContainer) as RelativeLayout
        rlSearchContainer = view?.findViewById(R.id.rlSearchContainer) as RelativeLayout

        val bouncyAnim: Animation = AnimationUtils.loadAnimation(ctx, R.anim.subtle_bounce_with_fade)
        ivStop.animation = bouncyAnim
        bouncyAnim.start()
        etInput = view!!.findViewById(R.id.etInput) as EditText
        etInput.addTextChangedListener(this)
        etInput.typeface = GeneralUtil().getTypeface(ctx, false)
        ibSearch = view.findViewById(R.id.ibSearch) as ImageButton
        ibSearch.setOnClickListener(this)

        // The adapter belongs to the host, so this list only shows data that the host supplies.
        rvRecyclerView.adapter = listener.getFavouriteAdapter()
        rvRecyclerView.adapter.notifyDataSetChanged()


        // Shows a second bouncing stop image in the favourites view; searching by number is hidden
        // here.
        if (listener.isFavourite()){

            rlFavouriteContainer.visibility = View.VISIBLE

            val bouncyAnim: Animation = AnimationUtils.loadAnimation(ctx, R.anim.subtle_bounce_with_fade)
            ivStopAlternative.animation = bouncyAnim
            bouncyAnim.start()


            rlSearchContainer.visibility = View.GONE
        }

    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // A null context also fails this cast, so ctx is never left unset after a successful
        // attach.
        listener = context as PagerListener
        ctx = context
    }

    private fun searchRoutes(){
        listener.hideKeyboard()
        // The text is read before the field is cleared. Clearing calls onTextChanged with a length
        // of 0, so it does not start another search.
        listener.setStopNumber(etInput.text.toString())
        listener.fetchResults()
        etInput.text.clear()
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // Search automatically once four characters have been entered
        if (etInput.length() == 4){
            // The test is for exactly 4, so a paste that jumps from 3 characters to 5 skips the
            // automatic search.
            searchRoutes()
        }
    }

    override fun afterTextChanged(s: Editable?) {

    }

    override fun onClick(v: View?) {
        // Any click whose view tag is not BACK runs a search, and a null view throws at v!!.
        if (v!!.tag == Constants().BACK){
            listener.goBack()
        } else {
            searchRoutes()
        }
    }


}
