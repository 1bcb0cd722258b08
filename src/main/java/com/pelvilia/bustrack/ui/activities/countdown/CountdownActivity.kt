/*
 * Shows a card of alert limits from 5 to 30 minutes and, once one is picked, flips the card over
 * to a circular countdown while a TimerService runs. onCreate binds the views, fills each TimeView
 * with its minute label and registers the activity with the shared RouteTimer singleton. It then
 * dims and disables limits that do not fit before the due time. Tapping a limit stores it in
 * routeTimer.alertTime, starts the service, shows the information text and runs a two-stage flip.
 * setTimer(total, remaining) and updateTimeText update the circle and the minute label; cancel and
 * back stop the service.
 */
package com.pelvilia.bustrack.ui.activities.countdown

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import butterknife.ButterKnife

import com.pelvilia.bustrack.Constants
import com.pelvilia.bustrack.R
import com.pelvilia.bustrack.custom.CircularTimerView
import com.pelvilia.bustrack.custom.TimeView
import com.pelvilia.bustrack.service.TimerService
import com.pelvilia.bustrack.singleton.RouteTimer
import com.pelvilia.bustrack.util.GeneralUtil

class CountdownActivity : AppCompatActivity(), View.OnClickListener, CountdownView {

    lateinit var tvTime5: TimeView
    lateinit var tvTime10: TimeView
    lateinit var tvTime15: TimeView
    lateinit var tvTime20: TimeView
    lateinit var tvTime25: TimeView
    lateinit var tvTime30: TimeView
    lateinit var ivCancel: ImageView
    lateinit var ivLogoSplash: ImageView
    lateinit var tvDescription: TextView
    lateinit var rlBack: RelativeLayout
    lateinit var rlFront: RelativeLayout
    lateinit var tvMinutesRemain: TextView
    lateinit var tvInformation: TextView
    lateinit var ctvTimer: CircularTimerView

    /**
     * Created on the first getPresenter call and reused after that.
     */
    var presenter: CountdownPresenter? = null
    /**
     * Built once in onCreate, so startService and stopService both target the same TimerService
     * component.
     */
    lateinit var timerService: Intent
    lateinit var routeTimer: RouteTimer

    /**
     * Property name passed to ObjectAnimator, which animates the view's rotationY through its
     * setter.
     */
    val ROTATION_Y = "rotationY"
    /**
     * Each flip runs as two 90 degree stages, so the visible face is swapped while the card is
     * edge-on.
     */
    val NINTY_DEGREES = 90f
    val ONE_EIGHTY_DEGREES = 180f
    val TWO_SEVENTY_DEGREES = 270f
    val THREE_SIXTY_DEGREES = 360f
    val ZERO_DEGREES = 0f
    /**
     * Length of each flip stage in milliseconds.
     */
    val FLIP_STAGE_DURATION = 300
    /**
     * Matched against View.tag in onClick; a TimeView whose tag is none of these falls back to the
     * 5 minute default.
     */
    val FIVE_TAG = "tvTime5"
    val TEN_TAG = "tvTime10"
    val FIFTEEN_TAG = "tvTime15"
    val TWENTY_TAG = "tvTime20"
    val TWENTY_FIVE_TAG = "tvTime25"
    val THIRTY_TAG = "tvTime30"
    val CANCEL_TAG = "ivCancel"
    /**
     * Set true when a flip starts and cleared only when its second stage ends, so taps during a
     * flip start no new animation.
     */
    var isAnimating = false


    /**
     * Holds the six options from 5 to 30 minutes; used to attach listeners and to filter by due
     * time.
     */
    val limitList: ArrayList<TimeView> = ArrayList()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_countdown)
        ButterKnife.bind(this)

        ivLogoSplash = findViewById<View>(R.id.ivLogoSplash) as ImageView
        ivCancel = findViewById<View>(R.id.ivCancel) as ImageView
        ctvTimer = findViewById<View>(R.id.ctvTimer) as CircularTimerView
        rlFront = findViewById<View>(R.id.rlFront) as RelativeLayout
        rlBack = findViewById<View>(R.id.rlBack) as RelativeLayout
        tvTime5 = findViewById<View>(R.id.tvTime5) as TimeView
        tvTime10 = findViewById<View>(R.id.tvTime10) as TimeView
        tvTime15 = findViewById<View>(R.id.tvTime15) as TimeView
        tvTime20 = findViewById<View>(R.id.tvTime20) as TimeView
        tvTime25 = findViewById<View>(R.id.tvTime25) as TimeView
        tvTime30 = findViewById<View>(R.id.tvTime30) as TimeView
        tvDescription = findViewById<View>(R.id.tvDescription) as TextView
        tvInformation = findViewById<View>(R.id.tvInformation) as TextView
        tvMinutesRemain = findViewById<View>(R.id.tvMinutesRemain) as TextView
        tvMinutesRemain.typeface = GeneralUtil().getTypeface(this, true)
        tvDescription.typeface = GeneralUtil().getTypeface(this, false)
        ivCancel.setOnClickListener(this)


        // filterTimeViews parses these labels back with toInt, so each Constants value must be a
        // plain integer string.
        tvTime5.tvTime.text = Constants().FIVE_MINUTES
        tvTime10.tvTime.text = Constants().TEN_MINUTES
        tvTime15.tvTime.text = Constants().FIFTEEN_MINUTES
        tvTime20.tvTime.text = Constants().TWENTY_MINUTES
        tvTime25.tvTime.text = Constants().TWENTY_FIVE_MINUTES
        tvTime30.tvTime.text = Constants().THIRTY_MINUTES
        limitList.add(tvTime5)
        limitList.add(tvTime10)
        limitList.add(tvTime15)
        limitList.add(tvTime20)
        limitList.add(tvTime25)
        limitList.add(tvTime30)


        // Gives the shared RouteTimer a reference to this activity before the service is started.
        routeTimer = RouteTimer.instance
        routeTimer.setActivity(this)


        timerService = Intent(this, TimerService::class.java)

        startAnimation()
        // Must run before filterTimeViews: setOnClickListener makes a view clickable again, which
        // would undo the isClickable = false set by the filter.
        setTimeViewListeners()
        filterTimeViews()

    }

    override fun onClick(v: View?) {
        //Switches between the two sides of the card when time limit selected
        if (v is TimeView) {
            // Stays 5 if the tag matches none of the constants.
            var limit = 5
            when (v.tag) {
                FIVE_TAG -> limit = 5
                TEN_TAG -> limit = 10
                FIFTEEN_TAG -> limit = 15
                TWENTY_TAG -> limit = 20
                TWENTY_FIVE_TAG -> limit = 25
                THIRTY_TAG -> limit = 30
            }
            // The timer is stored and the service started before the flip begins.
            setTimer(limit)
            onTimeSetClick()
        }

        // Cancel stops the service and closes the screen.
        if (v is ImageView && v.tag == CANCEL_TAG) {
            cancelTimer()
            finish()
        }
    }

    /**
     * Flips the card in whichever direction fits the current face. The first branch sets
     * isAnimating, so the second branch cannot also run in the same call.
     */
    private fun onTimeSetClick() {
        if (rlFront.visibility == View.VISIBLE && !isAnimating) {
            isAnimating = true
            // First stage: the front turns from 0 to 90 degrees and ends edge-on.
            val anim: ObjectAnimator = ObjectAnimator.ofFloat(rlFront, ROTATION_Y, ZERO_DEGREES,
                    NINTY_DEGREES)
            anim.duration = FLIP_STAGE_DURATION.toLong()
            anim.interpolator = AccelerateDecelerateInterpolator()
            anim.start()
            anim.addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animator: Animator) {}

                override fun onAnimationEnd(animator: Animator) {
                    rlBack.visibility = View.VISIBLE
                    // Mirroring the back cancels the 90 to 180 rotation, so its contents read the
                    // right way round.
                    rlBack.scaleX = -1f
                    //Resume animation on the side of the card with components
                    val resumeAnim: ObjectAnimator = ObjectAnimator.ofFloat(rlBack, ROTATION_Y, NINTY_DEGREES,
                            ONE_EIGHTY_DEGREES)
                    resumeAnim.duration = FLIP_STAGE_DURATION.toLong()
                    resumeAnim.interpolator = AccelerateDecelerateInterpolator()
                    resumeAnim.start()
                    // The front is hidden only after the back has started turning in.
                    rlFront.visibility = View.GONE

                    resumeAnim.addListener(object : Animator.AnimatorListener {
                        override fun onAnimationRepeat(animator: Animator) {}
                        override fun onAnimationEnd(animator: Animator) {
                            isAnimating = false
                        }

                        override fun onAnimationCancel(animator: Animator) {}
                        override fun onAnimationStart(animator: Animator) {}
                    })
                }

                override fun onAnimationCancel(animator: Animator) {}
                override fun onAnimationStart(animator: Animator) {}
            })
        }
        // Reverse flip: the back turns from 180 to 270, then the front turns from 270 to 360.
        if (rlFront.visibility == View.GONE && !isAnimating) {
            isAnimating = true
            //Hold animation as it hides the components before switching to the circle side
            val anim: ObjectAnimator = ObjectAnimator.ofFloat(rlBack, ROTATION_Y, ONE_EIGHTY_DEGREES,
                    TWO_SEVENTY_DEGREES)
            anim.duration = FLIP_STAGE_DURATION.toLong()
            anim.interpolator = AccelerateDecelerateInterpolator()
            anim.start()

            anim.addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animator: Animator) {}

                override fun onAnimationEnd(animator: Animator) {
                    rlFront.visibility = View.VISIBLE
                    // Clears the mirroring so the front shows unflipped at 360 degrees.
                    rlFront.scaleX = 1f
                    //Resume the final animation to view the circle side of the card
                    val resumeAnim: ObjectAnimator = ObjectAnimator.ofFloat(rlFront, ROTATION_Y, TWO_SEVENTY_DEGREES,
                            THREE_SIXTY_DEGREES)
                    resumeAnim.duration = FLIP_STAGE_DURATION.toLong()
                    resumeAnim.interpolator = AccelerateDecelerateInterpolator()
                    resumeAnim.start()
                    rlBack.visibility = View.GONE

                    resumeAnim.addListener(object : Animator.AnimatorListener {
                        override fun onAnimationRepeat(animator: Animator) {}
                        override fun onAnimationEnd(animator: Animator) {
                            isAnimating = false
                        }

                        override fun onAnimationCancel(animator: Animator) {}
                        override fun onAnimationStart(animator: Animator) {}
                    })
                }

                override fun onAnimationCancel(animator: Animator) {}
                override fun onAnimationStart(animator: Animator) {}
            })

        }


    }

    private fun getPresenter(): CountdownPresenterImp {
        if (presenter == null) {
            presenter = CountdownPresenterImp(this, this)
        }
        return presenter as CountdownPresenterImp
    }

    /**
     * Passes the total and remaining seconds straight to the circular view's start.
     */
    fun setTimer(totalSeconds: Int, remainingSeconds: Int) {

        ctvTimer.start(totalSeconds, remainingSeconds)

    }

    /**
     * Shows whole minutes left as plain digits.
     */
    fun updateTimeText(minutesRemaining: Int) {

        tvMinutesRemain.text = minutesRemaining.toString()
    }

    /**
     * Stores the chosen limit in minutes on the shared RouteTimer. A second startService on a
     * running service is delivered to that same instance rather than creating another.
     */
    fun setTimer(limit: Int) {
        routeTimer.alertTime = limit
        startService(timerService)
        displayInformation()
    }


    /**
     * super finishes the activity first; the service is then stopped, just as with the cancel
     * button.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        cancelTimer()
    }

    /**
     * On return to the screen, the shared timer refreshes the UI only if it has already started.
     */
    override fun onResume() {
        super.onResume()
        if (routeTimer.hasStarted) {
            routeTimer.updateUITimer()
        }

    }

    /**
     * Stops the service started by setTimer; calling it when nothing is running has no effect.
     */
    fun cancelTimer() {
        stopService(timerService)
    }

    fun setTimeViewListeners() {
        for (timeView in limitList) {
            timeView.setOnClickListener(this)
        }
    }

    /**
     * Disables limits that are not at least two minutes below the due time. For example, with a
     * due time of 16, 5 and 10 stay active, while 15 (16 <= 16) and every larger limit are dimmed
     * to 0.3 alpha and made unclickable. getDueTimeFormat must return an integer string, or toInt
     * throws NumberFormatException.
     */
    fun filterTimeViews() {
        var dueTime = routeTimer.getDueTimeFormat().toInt()

        for (timeView in limitList) {
            var timeViewMinutes = timeView.tvTime.text.toString().toInt()
            if (dueTime <= timeViewMinutes + 1) {
                timeView.alpha = 0.3f
                timeView.isClickable = false
            }
        }

    }

    fun startAnimation() {
        // Attaches the bounce-and-fade animation from resources to the logo and starts it at once.
        val animation: Animation = AnimationUtils.loadAnimation(this, R.anim.subtle_bounce_with_fade)
        ivLogoSplash.animation = animation
        animation.start()
    }

    /**
     * Fills the information string resource with the chosen limit, passed as text.
     */
    fun displayInformation() {
        tvInformation.typeface = GeneralUtil().getTypeface(this, true)
        tvInformation.text = getString(R.string.information, routeTimer.alertTime.toString())

    }

}
