/*
 * Opens the url with an ACTION_VIEW intent, so the system chooses the app.
 */
package com.jalvinor.utils.browser

import android.content.Context
import android.content.Intent
import android.net.Uri

object BrowserUtils {

    fun openBrowser(context: Context, url: String?) {
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }
}
