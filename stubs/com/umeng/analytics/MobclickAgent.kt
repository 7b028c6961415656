// Stand-in for Umeng's MobclickAgent analytics (not served here): logs each event.
package com.umeng.analytics

import android.content.Context
import android.util.Log

object MobclickAgent {
    @JvmStatic fun onEvent(context: Context, eventId: String) { Log.i("MobclickAgent", "${context.packageName} event $eventId") }
}
