package com.pelvilia.bustrack.transformer

import android.support.v4.view.ViewPager
import android.view.View

/**
 * Shrinks and fades each page as it moves off centre; the centred page is shown whole.
 */
class ZoomPageTransformer : ViewPager.PageTransformer {

    val MIN_SCALE = 0.85f
    val MIN_ALPHA = 0.5f

    override fun transformPage(page: View, position: Float) {
        // position is 0 for the centred page and -1 or 1 for a page one whole width away.
        val offCentre = Math.min(Math.abs(position), 1f)
        val scale = 1 - (1 - MIN_SCALE) * offCentre
        page.scaleX = scale
        page.scaleY = scale
        page.alpha = 1 - (1 - MIN_ALPHA) * offCentre
    }
}
