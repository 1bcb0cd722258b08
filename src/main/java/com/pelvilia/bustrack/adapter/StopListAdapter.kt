/*
 * Lists favourite stops held in Realm results, one row per Favourite showing its stop number and
 * custom name in the app's font. A tap passes the row's shown stop number to the hosting
 * WalkthroughActivity and then asks it to fetchResults, so the context must be that activity.
 * updateData replaces the results and rebinds every row.
 */
package com.pelvilia.bustrack.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import com.pelvilia.bustrack.R
import com.pelvilia.bustrack.model.Favourite
import com.pelvilia.bustrack.ui.activities.walkthrough.WalkthroughActivity
import com.pelvilia.bustrack.util.GeneralUtil

import io.realm.RealmResults

class StopListAdapter(context: Context, var data:  RealmResults<Favourite>) : RecyclerView.Adapter<StopListAdapter.ViewHolder>() {

        var ctx :Context = context


        class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
                val tvStop = itemView.findViewById(R.id.tvStop) as TextView
                val tvName = itemView.findViewById(R.id.tvName) as TextView
                val rlItem = itemView.findViewById(R.id.rlItem) as RelativeLayout
        }

        override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): ViewHolder {
                val view = LayoutInflater.from(parent?.context)
                        .inflate(R.layout.stop_item, parent, false)
                return ViewHolder(view)

        }

        /**
         * holder is nullable here, so each text view is checked before it is filled.
         */
        override fun onBindViewHolder(holder: ViewHolder?, position: Int) {
                if (holder?.tvStop != null) {
                        holder.tvStop.text = data[position].getStopNumber()
                        holder.tvStop.typeface = GeneralUtil().getTypeface(ctx, false)
                }
                if (holder?.tvName != null) {
                        holder.tvName.text = data[position].getCustomName()
                        holder.tvName.typeface = GeneralUtil().getTypeface(ctx, false)
                }


                // The stop number is read back from the row's text, not from data, and set on the
                // activity before fetchResults is called.
                holder?.rlItem?.setOnClickListener{
                        (ctx as WalkthroughActivity).setStopNumber(holder?.tvStop?.text.toString())
                        (ctx as WalkthroughActivity).fetchResults()
                }

        }

        override fun getItemCount(): Int {
                return data.size
        }

        /**
         * No diffing is done; notifyDataSetChanged redraws all rows.
         */
        fun updateData(data: RealmResults<Favourite>){
                this.data= data
                this.notifyDataSetChanged()
        }

}
