/*
 * Loads the URL extra into the layout's webView after WebViewUtils has set it up. The plain
 * WebViewClient keeps pages opened from links inside this view instead of handing them to a
 * browser.
 */
package com.jalvinor.ui.web

import android.content.Context
import android.content.Intent
import android.webkit.WebView
import android.webkit.WebViewClient
import com.jalvinor.base.utils.WebViewUtils
import com.jalvinor.ui.R
import com.jalvinor.ui.ui.SimpleActivity

/** A web page on the url. */
open class WebActivity : SimpleActivity() {

    override fun initData() {
        val webView = findViewById<WebView>(R.id.webView)
        WebViewUtils.initWebView(webView)
        webView.webViewClient = WebViewClient()
        webView.loadUrl(intent.getStringExtra("URL") ?: "")
    }

    companion object {
        fun newInstance(context: Context, url: String?) = context.startActivity(Intent(context, WebActivity::class.java).putExtra("URL", url))
    }
}
