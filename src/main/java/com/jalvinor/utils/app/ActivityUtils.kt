/*
 * Holds open screens; exit finishes each one while looping over a copy of the list.
 */
package com.jalvinor.utils.app

import android.app.Activity

object ActivityUtils {
    /** The app's open screens. */
    val activities = ArrayList<Activity>()

    fun exit() {
        ArrayList(activities).forEach { it.finish() }
    }
}
