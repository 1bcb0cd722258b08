/*
 * Home screen showing a title, two buttons and a background circle that keeps pulsing because its
 * animation restarts each time it ends. Crash reporting starts before the layout is inflated, and
 * then views are bound and fonts applied. Both buttons open the walkthrough screen, and the
 * favourites button adds a flag extra. On every resume the favourites button is enabled or
 * disabled from stored data, which is reached through a presenter created on first need.
 */
package com.pelvilia.bustrack.ui.activities.main

import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.crashlytics.android.Crashlytics
import com.pelvilia.bustrack.Constants
import com.pelvilia.bustrack.R
import com.pelvilia.bustrack.ui.activities.walkthrough.WalkthroughActivity
import com.pelvilia.bustrack.util.GeneralUtil

import io.fabric.sdk.android.Fabric

class MainActivity : AppCompatActivity(), Animation.AnimationListener, View.OnClickListener, MainView {

    private lateinit var ivCirclePulseOne: ImageView
    /**
     * Stays null until getPresenterImp builds it; if it is assigned from outside, it must be a
     * MainPresenterImp or the cast there throws.
     */
    var presenter: MainPresenter? = null

    lateinit var ivLogoSplash: ImageView
    lateinit var btnSearch: Button
    lateinit var btnFavourites: Button
    lateinit var tvTitle: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Crashlytics is registered through Fabric before any layout work, so failures during
        // setup can be reported.
        Fabric.with(this, Crashlytics())
        setContentView(R.layout.activity_main)


        ivLogoSplash = findViewById(R.id.ivLogoSplash) as ImageView
        ivCirclePulseOne = findViewById(R.id.ivCirclePulseOne) as ImageView

        tvTitle = findViewById(R.id.tvTitle) as TextView
        tvTitle.typeface = GeneralUtil().getTypeface(this, true)

        btnSearch = findViewById(R.id.btnSearch) as Button
        btnSearch.setOnClickListener(this)
        btnSearch.typeface = GeneralUtil().getTypeface(this, false)

        btnFavourites = findViewById(R.id.btnFavourites) as Button
        btnFavourites.setOnClickListener(this)
        btnFavourites.typeface = GeneralUtil().getTypeface(this, false)

        // start up the pulse animation for background circles
        startPulse()
    }

    /**
     * Each call loads a fresh animation and sets this activity as its listener, so the end of one
     * run calls onAnimationEnd and then this method again, giving an endless loop.
     */
    private fun startPulse() {
        val pulse = AnimationUtils.loadAnimation(this, R.anim.pulse)
        pulse.setAnimationListener(this)
        ivCirclePulseOne.animation = pulse
        pulse.start()
    }

    override fun onAnimationEnd(animation: Animation?) {
        startPulse()
    }

    override fun onAnimationRepeat(animation: Animation?) {
    }

    override fun onAnimationStart(animation: Animation?) {
    }

    /**
     * The button is enabled only when the presenter reports stored favourites; because onResume
     * calls this, changes made on other screens show up on return.
     */
    fun toggleFavourites() {
        btnFavourites.isEnabled = getPresenterImp().checkAreFavourites(this)
    }

    override fun onClick(v: View?) {

        // Only a Button whose tag equals SEARCH_TAG takes this route; any other clicked view,
        // including the favourites button, goes to the else branch.
        if(v is Button &&
                v.tag == Constants().SEARCH_TAG) {
            startActivity(Intent(this, WalkthroughActivity::class.java))
            overridePendingTransition(R.anim.slide_in, R.anim.slide_out)
        } else {
            var intent: Intent = Intent(this, WalkthroughActivity::class.java)
            // This goes to the same destination as search, told apart only by this true value
            // under IS_FAVOURITE.
            intent.putExtra(Constants().IS_FAVOURITE, true)
            startActivity(intent)
            overridePendingTransition(R.anim.slide_in, R.anim.slide_out)
        }
    }

    override fun onResume() {
        super.onResume()
        toggleFavourites()
    }

    /**
     * Builds the presenter on first use, passing this activity as both view and context, and
     * returns the cached one after that.
     */
    private fun getPresenterImp(): MainPresenterImp {
        presenter = if(presenter == null) {
            MainPresenterImp(this, this)
        } else {
            presenter as MainPresenterImp
        }
        return presenter as MainPresenterImp
    }

}
