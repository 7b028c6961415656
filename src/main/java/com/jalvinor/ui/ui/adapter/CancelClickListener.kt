/*
 * A click listener that only dismisses the dialog it was built with.
 */
package com.jalvinor.ui.ui.adapter

import android.app.Dialog
import android.view.View

class CancelClickListener(private val dialog: Dialog) : View.OnClickListener {

    override fun onClick(v: View?) {
        dialog.dismiss()
    }
}
