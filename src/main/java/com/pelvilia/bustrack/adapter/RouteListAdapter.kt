/*
 * Shows bus arrivals in a RecyclerView, one row per Route with its route number, destination and
 * due time in the app's font. Each bound holder keeps the Route it displays, and a tap hands that
 * Route to the hosting WalkthroughActivity as selectedRoute before calling proceedToCountDown.
 * updateData swaps the whole list, after which every row binds again.
 */
package com.pelvilia.bustrack.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import com.pelvilia.bustrack.R
import com.pelvilia.bustrack.model.Route
import com.pelvilia.bustrack.ui.activities.walkthrough.WalkthroughActivity
import com.pelvilia.bustrack.util.GeneralUtil

import java.util.ArrayList

/**
 * ctx must be a WalkthroughActivity, since row taps cast it to that type.
 */
class RouteListAdapter(context: Context, var data: ArrayList<Route>) : RecyclerView.Adapter<RouteListAdapter.ViewHolder>() {

        var ctx :Context = context


        class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
                val tvRoute = itemView.findViewById(R.id.tvRoute) as TextView
                val tvDue = itemView.findViewById(R.id.tvDue) as TextView
                val tvDestination = itemView.findViewById(R.id.tvDestination) as TextView
                val rlItem = itemView.findViewById(R.id.rlItem) as RelativeLayout
                /**
                 * Empty placeholder until onBindViewHolder stores the row's Route here, so a tap
                 * reads whatever route the row last showed.
                 */
                var route :Route= Route("","","","","","")
        }

        /**
         * attachToRoot is false because the RecyclerView adds the row view itself.
         */
        override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): ViewHolder {
                val view = LayoutInflater.from(parent?.context)
                        .inflate(R.layout.route_item, parent, false)
                return ViewHolder(view)

        }

        /**
         * holder is nullable in this signature, so each view is checked before use; GeneralUtil
         * supplies the typeface afresh for each field.
         */
        override fun onBindViewHolder(holder: ViewHolder?, position: Int) {
                if (holder?.tvRoute != null) {
                        holder.tvRoute.text = data[position].route
                        holder.tvRoute.typeface = GeneralUtil().getTypeface(ctx, false)
                }
                if (holder?.tvDestination != null) {
                        holder.tvDestination.text = data[position].destination
                        holder.tvDestination.typeface = GeneralUtil().getTypeface(ctx, false)
                }
                if (holder?.tvDue != null) {
                        holder.tvDue.text = returnFormatTime(data[position].dueTime)
                        holder.tvDue.typeface = GeneralUtil().getTypeface(ctx, false)
                }

                if (holder?.route != null) {
                        holder.route = data[position]
                }

                // position is captured when the row binds, so the log reads data at that index.
                holder?.rlItem?.setOnClickListener{
                        Log.e("clicked","position"+data[position].arrivalTime)
                        (ctx as WalkthroughActivity).selectedRoute = holder?.route!!
                        (ctx as WalkthroughActivity).proceedToCountDown()
                }

        }

        override fun getItemCount(): Int {
                return data.size
        }

        fun updateData(data: ArrayList<Route>){
                this.data= data
                this.notifyDataSetChanged()
        }


        // Appends the unit unless the bus is already due
        fun returnFormatTime(dueTime : String):String {
                // For example "7" becomes "7mins" with no space, while the exact string "Due"
                // passes through unchanged.
                var dueTimeWithUnit = dueTime
                if (dueTimeWithUnit != "Due") {
                        dueTimeWithUnit = dueTimeWithUnit + "mins"
                }
                return dueTimeWithUnit
        }


}
