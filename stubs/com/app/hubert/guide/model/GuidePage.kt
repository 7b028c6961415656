// Stand-in for NewbieGuide's GuidePage (not served here): one overlay page's layout, highlights and options.
package com.app.hubert.guide.model

import android.view.View
import com.app.hubert.guide.core.Controller

fun interface OnLayoutInflatedListener { fun onLayoutInflated(view: View, controller: Controller) }

class GuidePage {
    internal val highlights = mutableListOf<Pair<View, HighlightOptions>>()
    internal var layout = 0
    internal var inflated: OnLayoutInflatedListener? = null
    internal var cancelable = true
    fun addHighLightWithOptions(view: View, options: HighlightOptions) = apply { highlights += view to options }
    fun setLayoutRes(res: Int) = apply { layout = res }
    fun setOnLayoutInflatedListener(l: OnLayoutInflatedListener) = apply { inflated = l }
    fun setEverywhereCancelable(b: Boolean) = apply { cancelable = b }

    companion object { @JvmStatic fun newInstance() = GuidePage() }
}
