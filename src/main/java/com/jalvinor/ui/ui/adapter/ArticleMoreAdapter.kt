/*
 * Each row binds a title, the per-share money, a read count and a cover, and a tap opens
 * ArticleDetailActivity with the same money. Rows already bound keep their old money text until
 * they are bound again, so setMoney should come before the list fills.
 */
package com.jalvinor.ui.ui.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jalvinor.base.utils.GlideUtils
import com.jalvinor.presenter.modle.bean.ArticleBean
import com.jalvinor.ui.R
import com.jalvinor.ui.ui.ArticleDetailActivity

/** The recommended articles under an article, each paying the same money a share. */
class ArticleMoreAdapter : BaseQuickAdapter<ArticleBean, BaseViewHolder>(R.layout.item_article_text_layout, null) {

    private var mMoney = ""

    fun setMoney(money: String) {
        mMoney = money
    }

    override fun convert(helper: BaseViewHolder, item: ArticleBean) {
        helper.setText(R.id.titleView, item.title)
                .setText(R.id.moneyshareView, "分享阅读:${mMoney}元")
                .setText(R.id.readTextView, "${item.view_count + item.fake_view_max}条阅读")
        GlideUtils.loadImage(mContext, item.cover_picture, helper.getView(R.id.coverPictureView))
        helper.getView<View>(R.id.rootLayout).setOnClickListener {
            ArticleDetailActivity.newInstance(mContext, item.article_id, mMoney, item.cover_picture)
        }
    }
}
