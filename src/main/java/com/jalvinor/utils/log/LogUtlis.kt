/*
 * Logs debug lines, error lines, and exceptions with their stack, all under the tag jalvinor.
 */
package com.jalvinor.utils.log

import android.util.Log

object LogUtlis {
    private const val TAG = "jalvinor"

    fun d(msg: String) {
        Log.d(TAG, msg)
    }

    fun e(msg: String) {
        Log.e(TAG, msg)
    }

    fun e(e: Throwable) {
        Log.e(TAG, e.message, e)
    }
}
