// Stand-in for NewbieGuide's Controller (not served here): shows the pages as dimmed overlays over the activity content.
package com.app.hubert.guide.core

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.app.hubert.guide.model.GuidePage

class Controller internal constructor(private val activity: Activity, private val pages: List<GuidePage>) {
    private var index = 0
    private var overlay: FrameLayout? = null

    fun remove() {
        (overlay?.parent as? ViewGroup)?.removeView(overlay)
        overlay = null
    }

    internal fun next() {
        remove()
        val page = pages.getOrNull(index++) ?: return
        val content = activity.findViewById<ViewGroup>(android.R.id.content)!!
        val o = FrameLayout(activity)
        overlay = o
        o.setBackgroundColor(0x99000000.toInt())
        o.setOnClickListener { if (page.cancelable) next() }
        content.addView(o, -1, -1)
        val v = if (page.layout != 0) LayoutInflater.from(activity).inflate(page.layout, o, false).also(o::addView) else o
        val c = IntArray(2).also(content::getLocationInWindow)
        // NewbieGuide cuts highlights out of the dim background; here they stay dimmed, covered
        // only by transparent click targets.
        for ((h, opt) in page.highlights) {
            val l = IntArray(2).also(h::getLocationInWindow)
            o.addView(View(activity).apply { setOnClickListener { opt.onClick?.onClick(h) } },
                FrameLayout.LayoutParams(h.width, h.height).apply { leftMargin = l[0] - c[0]; topMargin = l[1] - c[1] })
        }
        page.inflated?.onLayoutInflated(v, this)
    }
}
