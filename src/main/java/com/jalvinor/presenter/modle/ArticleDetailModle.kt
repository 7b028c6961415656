/*
 * Answer of the article/detail call: the article, a list of recommended articles that defaults to
 * empty, and whether the user has collected it, which ArticleDetailPresenter passes on.
 */
package com.jalvinor.presenter.modle

import com.jalvinor.base.modle.BaseModle
import com.jalvinor.presenter.modle.bean.ArticleBean

class ArticleDetailModle : BaseModle() {
    var data: ArticleDetailBean? = null
    /** Recommended articles. */
    var list: List<ArticleBean> = ArrayList()
    var collect = false

    class ArticleDetailBean {
        var title: String? = null
        var content_type = 0
        var content: String? = null
        var frame_url = ""
        var category_id = 0
    }
}
