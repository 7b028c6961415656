/*
 * An article row for a multi-type list whose itemType picks its layout, ARTICLE_TEXT unless
 * changed.
 */
package com.jalvinor.presenter.modle.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

class ArticleBean : MultiItemEntity {
    override var itemType = ARTICLE_TEXT
    var article_id = 0
    var category_id = 0
    var title: String? = null
    var title_end: String? = null
    var cover_picture: String? = null
    var money_view_user = ""
    var view_count = 0
    /**
     * Added to view_count for the read count ArticleMoreAdapter shows: 40 and 60 read as 100.
     */
    var fake_view_max = 0
    var activeType = false
    var activeMoney: String? = null
    var a_type = 0
    var g_type = 0
    var artice_type_del = 0

    companion object {
        const val ARTICLE_TEXT = 1
        const val ARTICLE_VEDIO = 2
        const val HighPrice_TYPE = 10
    }
}
