/*
 * Draws a countdown ring that fills clockwise from the top while a timer runs. start() drives a
 * ValueAnimator whose value in 0..1 becomes the sweep angle, and each update redraws the view.
 * Each frame is painted into an off-screen bitmap: a background disc, a coloured pie slice for the
 * elapsed part, and then the inner oval is cleared to leave a thin ring. The bitmap is then copied
 * to the view's canvas. onDraw relies on the bitmap and bounds set up in onSizeChanged.
 */
package com.pelvilia.bustrack.custom

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import com.pelvilia.bustrack.R
import java.util.concurrent.TimeUnit

class CircularTimerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {

    private val backgroundCirclePaint: Paint
    private val circlePaint: Paint
    private val eraserPaint: Paint
    private var timerAnimator: ValueAnimator? = null

    private var circleSweepAngle: Float = 0f
    private var circleOuterBounds: RectF? = null
    private var circleInnerBounds: RectF? = null

    private var canvas: Canvas? = null
    private var bitmap: Bitmap? = null


    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        // The bitmap is rebuilt only when the size really changes; drawing into it keeps the CLEAR
        // erasing confined to this bitmap.
        if (w != oldw || h != oldh) {
            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
            canvas = Canvas(bitmap!!)
        }
        super.onSizeChanged(w, h, oldw, oldh)
        updateBounds()
    }

    init {
        var circleColor = Color.RED
        if (attrs != null) {
            val ta = context.obtainStyledAttributes(attrs, R.styleable.CircularTimerView)
            try {
                // Red is kept when circleColor is absent.
                circleColor = ta.getColor(R.styleable.CircularTimerView_circleColor, circleColor)
            } finally {
                ta.recycle()
            }
        }

        backgroundCirclePaint = Paint()
        backgroundCirclePaint.isAntiAlias = true
        backgroundCirclePaint.color = ContextCompat.getColor(this.getContext(), R.color.mainColor)

        circlePaint = Paint()
        circlePaint.isAntiAlias = true
        circlePaint.color = circleColor

        eraserPaint = Paint()
        eraserPaint.isAntiAlias = true
        eraserPaint.color = Color.TRANSPARENT
        eraserPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)

    }

    override fun onDraw(canvas: Canvas) {
        // Every frame starts from a fully cleared bitmap, and nothing is painted while the sweep
        // is zero, so a timer that has not started shows nothing.
        this.canvas!!.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
        if (circleSweepAngle > 0) {
            this.canvas!!.drawArc(circleOuterBounds!!, 0f, ARC_FULL.toFloat(), true, backgroundCirclePaint)
            this.canvas!!.drawArc(circleOuterBounds!!, ARC_START_ANGLE.toFloat(), circleSweepAngle, true, circlePaint)
            // Clearing the inner oval leaves only a ring whose width is the thickness computed in
            // updateBounds.
            this.canvas!!.drawOval(circleInnerBounds!!, eraserPaint)
        }
        canvas.drawBitmap(bitmap!!, 0f, 0f, null)
    }

    fun start(totalSeconds: Int, secondsRemaining: Int) {
        // Starting fraction is elapsed seconds over the total, e.g. totalSeconds 30 and
        // secondsRemaining 5 give 25/30, so the sweep grows from 300 to 360 degrees over 5 s.
        val offset = (totalSeconds - secondsRemaining) / maxOf(totalSeconds, 1).toFloat()
        timerAnimator = ValueAnimator.ofFloat(offset, 1f)
        // The animator runs only for the remaining seconds; with secondsRemaining 0 the duration
        // is zero and it jumps straight to a full circle.
        timerAnimator!!.duration = TimeUnit.SECONDS.toMillis(secondsRemaining.toLong())
        timerAnimator!!.interpolator = LinearInterpolator()
        timerAnimator!!.addUpdateListener { animation -> drawProgress(animation.animatedValue as Float) }
        timerAnimator!!.start()
    }

    private fun drawProgress(progress: Float) {
        // For example, progress 0.5 gives a 180 degree sweep: a half ring starting at the top.
        circleSweepAngle = ARC_FULL * progress
        invalidate()
    }

    private fun updateBounds() {
        // Thickness is 3% of the width, for example 6 px for a 200 px view, and the same inset is
        // used on all four sides.
        val thickness = width * THICKNESS_SCALE
        circleOuterBounds = RectF(0f, 0f, width.toFloat(), height.toFloat())
        circleInnerBounds = RectF(
                circleOuterBounds!!.left + thickness,
                circleOuterBounds!!.top + thickness,
                circleOuterBounds!!.right - thickness,
                circleOuterBounds!!.bottom - thickness)
        invalidate()
    }

    companion object {
        private var ARC_START_ANGLE = 270
        private var ARC_FULL = 360 // a pie shape with an angle of 360 degrees of arc
        private var THICKNESS_SCALE = 0.03f
    }
}
