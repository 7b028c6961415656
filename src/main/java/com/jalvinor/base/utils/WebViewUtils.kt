package com.jalvinor.base.utils

import android.annotation.SuppressLint
import android.webkit.WebChromeClient
import android.webkit.WebView

object WebViewUtils {

    @SuppressLint("SetJavaScriptEnabled")
    fun initWebView(webView: WebView) {
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        // The page is laid out at its own width and zoomed out to fit the screen.
        webView.settings.useWideViewPort = true
        webView.settings.loadWithOverviewMode = true
    }

    /** The article's html, its images and videos fitted to the screen's width. */
    fun getNewContent(html: String?): String =
            "<html><head><meta name=\"viewport\" content=\"width=device-width\"><style>img,video{max-width:100%;height:auto}</style></head><body>$html</body></html>"

    fun initVedioWebView(webView: WebView) {
        initWebView(webView)
        // Lets the video start without a tap.
        webView.settings.mediaPlaybackRequiresUserGesture = false
        webView.webChromeClient = WebChromeClient()
    }

    /** A page that plays the video page of frameUrl in a frame. */
    fun getVedioUrl(frameUrl: String): String =
            "<html><body style=\"margin:0\"><iframe src=\"$frameUrl\" width=\"100%\" height=\"240\" frameborder=\"0\" allowfullscreen></iframe></body></html>"
}
