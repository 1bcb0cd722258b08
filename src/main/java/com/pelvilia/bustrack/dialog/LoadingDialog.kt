/*
 * Shows a non-cancelable, titleless dialog with the loading layout, styled the same way as the
 * name dialog. Create it, call showDialogRes, then call dismissDialog when the work ends.
 */
package com.pelvilia.bustrack.dialog

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.Window
import android.widget.TextView
import com.pelvilia.bustrack.R
import com.pelvilia.bustrack.util.GeneralUtil

class LoadingDialog(private val activity: Activity) {
    private val dialog: Dialog = Dialog(activity)

    private lateinit var tvTitle: TextView

    init {
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Back presses and outside taps do not close it, so dismissDialog must be called.
        dialog.setCancelable(false)
        dialog.setContentView(R.layout.dialog_loading)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.window!!.attributes.windowAnimations = R.style.DialogAnimation

        tvTitle = dialog.findViewById<View>(R.id.tvTitle) as TextView
    }


    fun showDialogRes() {

        if (tvTitle != null) {
            tvTitle.typeface = GeneralUtil().getTypeface(activity.applicationContext, true)
        }

        dialog.show()
    }

    fun dismissDialog() {
        dialog.dismiss()
    }

}
