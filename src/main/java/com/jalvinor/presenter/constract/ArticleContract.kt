/*
 * Connects article list screens to the server. Each request method picks the Api call for one kind
 * of list, and load sends the answer to the view. Requests run through BaseMvpPresenter.request,
 * so answers arrive on the main thread and only while the view is attached.
 */
package com.jalvinor.presenter.constract

import com.jalvinor.base.mvp.BaseMvpPresenter
import com.jalvinor.base.mvp.BaseMvpView
import com.jalvinor.presenter.api.ApiManager
import com.jalvinor.presenter.modle.ArticleModle
import com.jalvinor.presenter.modle.bean.ArticleBean
import io.reactivex.Observable

interface ArticleContract {

    interface ArticleView : BaseMvpView {

        fun callBackArticleList(list: ArrayList<ArticleBean>)

        fun callBackPage(page: Int)
    }

    class ArticlePresenter(private val v: ArticleView) : BaseMvpPresenter(v) {

        fun requestArticleList(categoryId: Int, page: Int, artice_type: Int) = load(ApiManager.article_list(categoryId, page, artice_type))

        /** Ranking by period: "day", "week" or "month". */
        fun seniorityArticle(type: String, page: Int) = load(ApiManager.seniority(type, page))

        fun searchArticleList(key: String, page: Int) = load(ApiManager.search(key, page))

        fun mySearchArticleList(key: String, page: Int) = load(ApiManager.my_search(key, page))

        fun contribute_list(page: Int) = load(ApiManager.contribute_list(page))

        fun collect_list(page: Int) = load(ApiManager.collect_list(page))

        /**
         * The page number from the answer reaches the view before the rows. For example,
         * seniorityArticle("week", 2) hands back the body's page, then its list.
         */
        private fun load(list: Observable<ArticleModle>) = request(list) {
            v.callBackPage(it.page)
            v.callBackArticleList(it.list)
        }
    }
}
