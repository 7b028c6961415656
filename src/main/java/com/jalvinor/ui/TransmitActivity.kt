/*
 * A SimpleActivity whose starter passes no extras, showing the shared layout under its title.
 */
package com.jalvinor.ui

import android.content.Context
import android.content.Intent
import com.jalvinor.ui.ui.SimpleActivity

class TransmitActivity : SimpleActivity() {
    companion object {
        fun newInstance(context: Context) = context.startActivity(Intent(context, TransmitActivity::class.java))
    }
}
