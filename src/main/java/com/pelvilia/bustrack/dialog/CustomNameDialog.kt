/*
 * Shows a modal, titleless dialog that asks for a name and passes it to the hosting activity to
 * save as a favourite. The constructor inflates the layout and looks up its views. The caller must
 * call setOnClickListeners before showDialogRes, because that is the only place the cancel
 * listener is assigned. Pressing confirm reads the typed text, hands it to
 * WalkthroughActivity.addFavouriteToRealm and then dismisses the dialog.
 */
package com.pelvilia.bustrack.dialog

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.pelvilia.bustrack.R
import com.pelvilia.bustrack.ui.activities.walkthrough.WalkthroughActivity
import com.pelvilia.bustrack.util.GeneralUtil

/**
 * The activity passed in must be a WalkthroughActivity, since addFavourite casts it to that type
 * when confirm is pressed.
 */
class CustomNameDialog(private val activity: Activity) {
    private val dialog: Dialog = Dialog(activity)

    private lateinit var tvTitle: TextView
    private lateinit var etName: EditText
    private lateinit var btnConfirm: Button
    private lateinit var btnCancel: Button
    private lateinit var cancelListener: View.OnClickListener

    init {
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Back presses and outside taps do not close it, so it stays open until dismissDialog is
        // called.
        dialog.setCancelable(false)
        dialog.setContentView(R.layout.dialog_custom)
        // A transparent window background lets the layout's own shape show in place of the default
        // dialog frame.
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.window!!.attributes.windowAnimations = R.style.DialogAnimation

        tvTitle = dialog.findViewById<View>(R.id.tvTitle) as TextView
        etName = dialog.findViewById<View>(R.id.etName) as EditText
        btnConfirm = dialog.findViewById<View>(R.id.btnConfirm) as Button
        btnCancel = dialog.findViewById<View>(R.id.btnCancel) as Button
    }


    fun showDialogRes() {

        if (tvTitle != null) {
            tvTitle.typeface = GeneralUtil().getTypeface(activity.applicationContext, true)
        }

        if (btnCancel != null) {
            // cancelListener is lateinit, so this line throws if setOnClickListeners has not been
            // called first.
            btnCancel.setOnClickListener(cancelListener)
        }

        if (btnConfirm != null) {
            btnConfirm.setOnClickListener{
                addFavourite() }
        }

        dialog.show()
    }

    fun dismissDialog() {
        dialog.dismiss()
    }


    fun setOnClickListeners(cancelListener: View.OnClickListener) {
        this.cancelListener = cancelListener
    }

    // ------------------------------------------------------------------------------------------------
    //      Add Favourite to Realm
    // ------------------------------------------------------------------------------------------------

    private fun addFavourite(){
        // An empty field gives an empty string, which is passed on unchanged.
        val customName = etName.text.toString()
        (activity as WalkthroughActivity).addFavouriteToRealm(customName)

        dismissDialog()
    }
}
