/*
 * A RelativeLayout that inflates the time_item layout into itself and exposes its tvTime text
 * view. Each constructor sets mInflater before calling init(), which attaches the layout to this
 * view, so tvTime is ready once construction ends.
 */
package com.pelvilia.bustrack.custom

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import android.widget.TextView
import com.pelvilia.bustrack.R

class TimeView : RelativeLayout {


    internal var mInflater: LayoutInflater

    lateinit var tvTime : TextView

    constructor(context: Context) : super(context) {
        mInflater = LayoutInflater.from(context)
        init()
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        mInflater = LayoutInflater.from(context)
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        mInflater = LayoutInflater.from(context)
        init()
    }

    fun init(){
        val view = mInflater.inflate(R.layout.time_item, this, true)

        tvTime = view.findViewById(R.id.tvTime) as TextView
    }
}
