/*
 * Shows an alert dialog whose positive button always calls onNext and whose optional negative
 * button calls cancle.
 */
package com.jalvinor.base.dialog

import android.app.AlertDialog
import android.content.Context
import android.text.TextUtils

object DialogHelper {

    /** An empty title shows none, an empty negative text no negative button. */
    fun showDialog(context: Context, title: String?, msg: String?, positive: String?, negative: String?,
                   cancelable: Boolean, callBack: DialogCallBack) {
        // Cancelling with back, when allowed, calls neither callback, since no cancel listener is
        // set.
        val builder = AlertDialog.Builder(context)
                .setMessage(msg)
                .setCancelable(cancelable)
                .setPositiveButton(positive) { _, _ -> callBack.onNext() }
        if (!TextUtils.isEmpty(title)) builder.setTitle(title)
        if (!TextUtils.isEmpty(negative)) builder.setNegativeButton(negative) { _, _ -> callBack.cancle() }
        builder.show()
    }
}
