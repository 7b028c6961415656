/*
 * A WebActivity that loads the URL extra and shows the CONTENT extra as its toolbar subtitle;
 * newInstance puts both extras.
 */
package com.jalvinor.ui.ui

import android.app.Activity
import android.content.Intent
import android.support.v7.widget.Toolbar
import com.jalvinor.ui.R
import com.jalvinor.ui.web.WebActivity

/** The server's WeChat binding page. */
class BindWcActivity : WebActivity() {

    override fun initViews() {
        // Runs the base toolbar setup first, so the subtitle lands on the prepared toolbar.
        super.initViews()
        findViewById<Toolbar>(R.id.toolbar).subtitle = intent.getStringExtra("CONTENT")
    }

    companion object {
        fun newInstance(activity: Activity, url: String?, content: String?) =
                activity.startActivity(Intent(activity, BindWcActivity::class.java).putExtra("URL", url).putExtra("CONTENT", content))
    }
}
