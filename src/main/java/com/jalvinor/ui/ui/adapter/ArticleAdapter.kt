/*
 * Binds ArticleBean rows into a list with two layouts, text and video, picked by the item type
 * registered in init. convert first fills the fields both layouts share, then the fields of each
 * type, and finally attaches click handlers that open ArticleDetailActivity or share through
 * ArticleShareHelper. Only text rows get a long-press handler, which routes to showDeletDialog.
 * That dialog passes the adapter itself into DeleteClickListener, so the delete action works
 * against this adapter.
 */
package com.jalvinor.ui.ui.adapter

import android.support.design.widget.BottomSheetDialog
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jalvinor.base.utils.GlideUtils
import com.jalvinor.presenter.modle.bean.ArticleBean
import com.jalvinor.ui.R
import com.jalvinor.ui.helper.ArticleShareHelper
import com.jalvinor.ui.ui.ArticleDetailActivity
import com.jalvinor.utils.log.LogUtlis

class ArticleAdapter : BaseMultiItemQuickAdapter<ArticleBean, BaseViewHolder>(null){
    init {
        // helper.itemViewType in convert is matched against these same two keys to pick the branch
        // below.
        addItemType(ArticleBean.ARTICLE_TEXT, R.layout.item_article_text_layout)
        addItemType(ArticleBean.ARTICLE_VEDIO, R.layout.item_article_vedio_layout)
    }
    override fun convert(helper: BaseViewHolder, item: ArticleBean) {
        helper
                .setText(R.id.titleView, item.title)

        // TextUtils.isEmpty treats null and "" alike, so the badge shows only when title_end has
        // text.
        helper.getView<View>(R.id.highPiceView).visibility = if (TextUtils.isEmpty(item.title_end)) View.GONE else View.VISIBLE

        when(helper.itemViewType){
            ArticleBean.ARTICLE_TEXT -> {
                helper.getView<View>(R.id.activeTextView).visibility = if (item.activeType) View.VISIBLE else View.GONE

                helper.setText(R.id.activeTextView, item.activeMoney)
                        .setText(R.id.moneyshareView, "分享阅读:${item.money_view_user}元")
                        .setText(R.id.readTextView, "${item.view_count + item.fake_view_max}条阅读")

                GlideUtils.loadRoundImage(mContext, item.cover_picture, helper.getView(R.id.coverPictureView), 2)

                val activeTextView = helper.getView<View>(R.id.activeTextView)
                // This check sets the label's final visibility, overriding the activeType result
                // above: in the HighPrice_TYPE category a nonzero g_type shows it, and elsewhere a
                // nonzero a_type does.
                if (item.category_id == ArticleBean.HighPrice_TYPE){
                    activeTextView.visibility = if (item.g_type != 0) View.VISIBLE else View.GONE
                }else{
                    activeTextView.visibility = if (item.a_type != 0) View.VISIBLE else View.GONE
                }

                // Long press offers deletion only for deletable article types
                helper.getView<View>(R.id.rootLayout).setOnLongClickListener {
                    // The dialog opens only when artice_type_del is 100 or more; the long press is then
                    // consumed, so the row's click does not also open the detail screen.
                    if( item.artice_type_del >= 100)
                        showDeletDialog(item.article_id, item.artice_type_del);
                    item.artice_type_del >= 100
                }
            }

            ArticleBean.ARTICLE_VEDIO -> {
                GlideUtils.loadImage(mContext, item.cover_picture, helper.getView(R.id.coverPictureView))
                helper.setText(R.id.readTextView, "${item.view_count + item.fake_view_max}条阅读")
                        .setText(R.id.moneyshareView, "分享阅读:${item.money_view_user}元")
            }
        }

        // Listeners are set again on every bind because rows are recycled; each lambda captures
        // the current item, so a reused row never opens or shares the article it showed before.
        helper.getView<View>(R.id.rootLayout).setOnClickListener {
            ArticleDetailActivity.newInstance(mContext, item.article_id, item.money_view_user, item.cover_picture);
        }

        helper.getView<View>(R.id.shareView).setOnClickListener {
            ArticleShareHelper.getInstance().shareArticle(item.article_id, mContext);
        }
    }


    /**
     * Failures while inflating or showing the sheet are only logged. DeleteClickListener gets type
     * before articleid, the reverse of this method's parameters.
     */
    fun showDeletDialog(articleid: Int, type: Int) {
        try {
            var bottomSheetDialog = BottomSheetDialog(mContext)
            var view = View.inflate(mContext, R.layout.dialog_delete_layout, null);
            bottomSheetDialog.setContentView(view)

            view.findViewById<TextView>(R.id.cancleView).setOnClickListener(CancelClickListener(bottomSheetDialog));

            view.findViewById<TextView>(R.id.deleteView).setOnClickListener(DeleteClickListener(this, type, articleid, bottomSheetDialog));

            bottomSheetDialog.show()
        } catch (e: Exception) {
            LogUtlis.e(e)
        }

    }
}
