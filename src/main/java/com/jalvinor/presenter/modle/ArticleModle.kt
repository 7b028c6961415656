package com.jalvinor.presenter.modle

import com.jalvinor.base.modle.BaseModle
import com.jalvinor.presenter.modle.bean.ArticleBean

/** One page of an article list. */
class ArticleModle : BaseModle() {
    /**
     * 1 when the answer lacks the field.
     */
    var page = 1
    var list = ArrayList<ArticleBean>()
}
