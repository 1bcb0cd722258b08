/*
 * A ViewPager that ignores touch while locked, which is its starting state, so swipes cannot
 * change pages; setLock(false) passes touch events back to the normal ViewPager handling.
 */
package com.pelvilia.bustrack.custom

import android.content.Context
import android.support.v4.view.ViewPager
import android.util.AttributeSet
import android.view.MotionEvent

class WalkthroughViewPager : ViewPager {


    private var isLocked = true


    constructor(ctx: Context) : super(ctx)


    constructor(ctx: Context, attrs: AttributeSet) : super(ctx, attrs)

    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        if (!isLocked)
            return super.onTouchEvent(ev)
        // Returning false from both methods means the pager neither handles nor intercepts the
        // gesture.
        return false
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        if (!isLocked)
            return super.onInterceptTouchEvent(ev)
        return false
    }

    public fun setLock(isLocked: Boolean){
        this.isLocked = isLocked;
    }


}
