/*
 * Loads one article with its recommendations and collect state, toggles that state, and fetches
 * the share logo. Each call goes through request, so results reach the view on the main thread and
 * only while it is attached.
 */
package com.jalvinor.presenter.constract

import com.jalvinor.base.mvp.BaseMvpPresenter
import com.jalvinor.base.mvp.BaseMvpView
import com.jalvinor.presenter.api.ApiManager
import com.jalvinor.presenter.modle.ArticleDetailModle
import com.jalvinor.presenter.modle.ArticleDetailModle.ArticleDetailBean
import com.jalvinor.presenter.modle.ShareLogoModle
import com.jalvinor.presenter.modle.bean.ArticleBean

interface ArticleDetailContract {

    interface ArticleDetailView : BaseMvpView {

        fun showArticleData(bean: ArticleDetailBean?)

        fun showMoreArticle(list: List<ArticleBean>)

        fun showCollect(hasCollect: Boolean)

        fun callBackShareLogo(modle: ShareLogoModle?)
    }

    class ArticleDetailPresenter(private val v: ArticleDetailView) : BaseMvpPresenter(v) {

        /** What a share of the article earns. */
        private var mMoney = ""

        fun setMoney(money: String) {
            mMoney = money
        }

        /**
         * One answer feeds three view calls in this order: the article, the recommended list, then
         * the collect flag.
         */
        fun requestData(articleid: Int) = request(ApiManager.detail(articleid)) {
            v.showArticleData(it.data)
            v.showMoreArticle(it.list)
            v.showCollect(it.collect)
        }

        /**
         * The view is set to collected only after the server answers with the success code. A
         * failure goes to showErr and leaves the view unchanged.
         */
        fun saveArticle(articleid: Int) = request(ApiManager.collect(articleid)) { v.showCollect(true) }

        fun saveArticleNO(articleid: Int) = request(ApiManager.uncollect(articleid)) { v.showCollect(false) }

        fun little_tail() = request(ApiManager.little_tail()) { v.callBackShareLogo(it) }
    }
}
