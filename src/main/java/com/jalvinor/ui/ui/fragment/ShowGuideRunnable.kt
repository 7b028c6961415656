/*
 * Being a Runnable, it can be posted to run once the row's view exists. It shows one guide page
 * highlighting that view with the given options, under the label guide_article_layout. Because
 * alwaysShow is true, the guide shows on every run rather than once per label.
 */
package com.jalvinor.ui.ui.fragment

import android.view.View
import com.app.hubert.guide.NewbieGuide
import com.app.hubert.guide.model.GuidePage
import com.app.hubert.guide.model.HighlightOptions
import com.jalvinor.ui.R

/** Shows the guide over one row of the list; its controller goes to the fragment. */
class ShowGuideRunnable(private val fragment: ArticleFragment, private val view: View,
                        private val options: HighlightOptions) : Runnable {

    override fun run() {
        NewbieGuide.with(fragment.activity)
                .setLabel("guide_article_layout")
                .alwaysShow(true)
                .addGuidePage(
                        GuidePage.newInstance()
                                .addHighLightWithOptions(view, options)
                                .setLayoutRes(R.layout.guide_articleldetail_layout)
                                .setOnLayoutInflatedListener { _, controller -> fragment.mController = controller }
                )
                .show()
    }
}
