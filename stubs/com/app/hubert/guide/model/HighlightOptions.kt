// Stand-in for NewbieGuide's HighlightOptions (not served here): what a tap on the highlighted view does.
package com.app.hubert.guide.model

import android.view.View

class HighlightOptions internal constructor(internal val onClick: View.OnClickListener?) {
    class Builder {
        private var l: View.OnClickListener? = null
        fun setOnClickListener(l: View.OnClickListener) = apply { this.l = l }
        fun build() = HighlightOptions(l)
    }
}
