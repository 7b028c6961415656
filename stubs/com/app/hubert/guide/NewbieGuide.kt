// Stand-in for NewbieGuide (not served here): builds guide overlays, each label shown once unless alwaysShow.
package com.app.hubert.guide

import android.app.Activity
import com.app.hubert.guide.core.Controller
import com.app.hubert.guide.model.GuidePage

object NewbieGuide {
    @JvmStatic fun with(activity: Activity) = Builder(activity)
}

class Builder(private val activity: Activity) {
    private var label = ""
    private var always = false
    private val pages = mutableListOf<GuidePage>()
    fun setLabel(label: String) = apply { this.label = label }
    fun alwaysShow(b: Boolean) = apply { always = b }
    fun addGuidePage(page: GuidePage) = apply { pages += page }
    fun show(): Controller? {
        val sp = activity.getSharedPreferences("NewbieGuide", 0)
        if (!always && sp.getBoolean(label, false)) return null
        sp.edit().putBoolean(label, true).apply()
        return Controller(activity, pages).apply { next() }
    }
}
