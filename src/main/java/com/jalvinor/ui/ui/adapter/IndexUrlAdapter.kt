/*
 * Lists AdConfigModle.ListBean entries as title-and-message rows; a tap either opens a native
 * screen or loads the entry's url in a web page.
 */
package com.jalvinor.ui.ui.adapter

import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jalvinor.presenter.modle.AdConfigModle
import com.jalvinor.ui.R
import com.jalvinor.ui.TransmitActivity
import com.jalvinor.ui.ui.ContestActivity
import com.jalvinor.ui.ui.MyCardActivity
import com.jalvinor.ui.ui.ProgressActiveActivity
import com.jalvinor.ui.ui.RiceTreeActivity
import com.jalvinor.ui.web.WebActivity

class IndexUrlAdapter : BaseQuickAdapter<AdConfigModle.ListBean, BaseViewHolder>(R.layout.item_indexurl_layout, null){

    /**
     * Rebinding replaces the row's listener, so a recycled row routes by its current item.
     */
    override fun convert(helper: BaseViewHolder, item: AdConfigModle.ListBean) {
        helper.setText(R.id.titleView, item.title)
                .setText(R.id.contentView, item.msg)
        // Known types open native screens, anything else opens the url in a web page
        helper.getView<View>(R.id.rootLayout).setOnClickListener {
            // Types 99 to 103 each open one fixed screen and ignore url; every other type,
            // including 0 or negatives, sends item.url to WebActivity.
            when (item.type) {
                99 -> MyCardActivity.newInstance(mContext)
                100 -> ContestActivity.newInstance(mContext)
                101 -> ProgressActiveActivity.newInstance(mContext)
                102 -> TransmitActivity.newInstance(mContext)
                103-> RiceTreeActivity.newInstance(mContext);
                else -> WebActivity.newInstance(mContext, item.url)
            }
        }
    }

}
