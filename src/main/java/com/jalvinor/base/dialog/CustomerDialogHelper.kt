/*
 * Keeps at most one open dialog in a shared field. showDialog first dismisses any earlier dialog,
 * and closeDialog dismisses the current one and forgets it. A null view throws.
 */
package com.jalvinor.base.dialog

import android.app.Dialog
import android.content.Context
import android.view.View

/** One dialog holding a given view at a time. */
object CustomerDialogHelper {

    private var mDialog: Dialog? = null

    fun showDialog(context: Context, view: View?, cancelable: Boolean) {
        closeDialog()
        mDialog = Dialog(context).apply {
            setContentView(view!!)
            setCancelable(cancelable)
            show()
        }
    }

    fun closeDialog() {
        mDialog?.dismiss()
        mDialog = null
    }
}
