/*
 * Shows a paged article list whose source is chosen by its arguments: either a category id,
 * optionally with an article type, or a mode string such as a ranking period, search, contribute
 * or collect. initData reads the arguments, may start the first load and add a guide header, and
 * subscribes to login status events that trigger refreshes. Every load goes through requestData,
 * which uses the inherited mPage, and results come back to callBackArticleList. The header's click
 * runs showGuide, which highlights the first article row.
 */
package com.jalvinor.ui.ui.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils

import com.app.hubert.guide.core.Controller
import com.app.hubert.guide.model.HighlightOptions
import com.jalvinor.base.BaseRecyclerViewFragment
import com.jalvinor.login.presenter.modle.bean.LoginStatusBean
import com.jalvinor.presenter.constract.ArticleContract
import com.jalvinor.presenter.modle.bean.ArticleBean
import com.jalvinor.ui.R
import com.jalvinor.ui.ui.ArticleDetailActivity
import com.jalvinor.ui.ui.adapter.ArticleAdapter
import com.jalvinor.utils.log.LogUtlis
import com.jalvinor.utils.rx.RxBus

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList

class ArticleFragment : BaseRecyclerViewFragment<ArticleContract.ArticlePresenter, ArticleBean, ArticleAdapter>(), ArticleContract.ArticleView {
    private var artice_type: Int = 0
    private var categoryId: Int = 0;
    private lateinit var mAdapter: ArticleAdapter
    var mController: Controller? = null
    private var mwordKey: String? = null;
    private var mType: String? = "";
    private var loginDisposable: Disposable? = null


    override fun initAdapter(): ArticleAdapter {
        mAdapter = ArticleAdapter()
        return mAdapter;
    }

    override fun initPresenter(): ArticleContract.ArticlePresenter? {
        return ArticleContract.ArticlePresenter(this);
    }

    @SuppressLint("CheckResult")
    override fun initData() {
        // Missing int arguments read as 0, so the string-only newInstance leaves categoryId at 0.
        categoryId = arguments!!.getInt("CATEGORYID")
        artice_type = arguments!!.getInt("ARTICE_TYPE")
        LogUtlis.d("categoryId $categoryId");
        mType = arguments?.getString("TYPE");

        // String-mode fragments always have categoryId 0, so they request page 1 here and get the
        // header whatever mType is. A positive id only adds the header and leaves loading to
        // onRefresh through visiable. A negative id with no mode loads nothing here.
        if (categoryId <= 0) {
            if (mType == "CONTRIBUTE" || mType == "COLLOCT" || mType == "SEARCH" || categoryId == 0 || "MY_SEARCH" == mType){
                mPage = 1;
                requestData();
            }

            if (categoryId == 0) {
                val headerView = addHeader(R.layout.layout_article_header)
                headerView.setOnClickListener { showGuide() }
            }

        } else {
            val headerView = addHeader(R.layout.layout_article_header)
            headerView.setOnClickListener { showGuide() }
        }

        // Login status events arrive on the io thread and are handled on the main thread because
        // they trigger refreshes that touch views; the subscription ends with the view.
        loginDisposable = RxBus.toFlowable(LoginStatusBean::class.java).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    // Code 99 moves category fragments forward a page and reloads string modes
                    // from page 1 through onRefresh; 100 and 101 restart at page 1, and other
                    // codes are ignored.
                    when(it.mCode) {
                        99 -> if (categoryId != 0) refreshNextPage() else onRefresh()
                        100 -> refreshFirstPage()
                        101 -> refreshFirstPage()
                    }
                })
    }

    /**
     * Disposing before super.onDestroyView keeps a late event from refreshing a view that is being
     * torn down.
     */
    override fun onDestroyView() {
        loginDisposable?.dispose()
        super.onDestroyView()
    }

    fun refreshFirstPage() {
        mPage = 1
        mRefreshing = true
        mRefreshing2 = true
        requestData()
    }

    /**
     * Unlike refreshFirstPage this moves forward a page instead of restarting at page 1.
     */
    private fun refreshNextPage() {
        // Example: on page 2 this shows the swipe spinner and requests page 3.
        mSwipeLayout.isRefreshing = true
        mPage ++;
        mRefreshing = true
        mRefreshing2 = true
        requestData();
    }

    override fun visiable() {
        onRefresh();
    }

    /**
     * Any mode other than SEARCH and MY_SEARCH ignores the key and just reloads page 1.
     */
    fun searchData(key: String?) {
        mwordKey = key;
        mPage = 1
        requestData()
    }

    override fun callBackPage(page: Int) {
        mPage = page;
    }


    /**
     * The base refresh runs only for nonzero category ids outside the CONTRIBUTE and COLLOCT
     * modes. String modes all have categoryId 0, so every one of them takes the branch that
     * requests page 1 with mRefreshing cleared.
     */
    override fun onRefresh() {
        if (mType != "CONTRIBUTE" && mType != "COLLOCT" && categoryId != 0) {
            super.onRefresh()
        } else {
            mPage = 1;
            mRefreshing = false;
            requestData()
        }
    }

    /**
     * Each mode branch returns after its call, so only fragments with a null or unlisted mType
     * reach the category request; a negative categoryId then sends nothing.
     */
    override fun requestData() {
        when(mType){
            // Ranking lists by period
            "week", "day", "month" -> {
                mPresenter?.seniorityArticle(mType!!, mPage)
                return
            }

            "SEARCH" -> {
                val key = mwordKey;
                // An empty key shows the search_nothing message with code 1005 instead of sending
                // a request.
                if (key == null || TextUtils.isEmpty(key)) {
                    showErr(1005, getString(R.string.search_nothing))
                    return;
                }
                mPresenter?.searchArticleList(key, mPage);
                return
            }

            "CONTRIBUTE" -> {
                mPresenter?.contribute_list(mPage)
                return;
            }

            "COLLOCT" -> {
                mPresenter?.collect_list(mPage);
                return;
            }

            "MY_SEARCH" -> {
                val key = mwordKey;
                if (key == null || TextUtils.isEmpty(key)) {
                    showErr(1005, getString(R.string.search_nothing))
                    return;
                }
                mPresenter?.mySearchArticleList(key, mPage);
                return;
            }

        }

        if (categoryId < 0)
            return;

        mPresenter?.requestArticleList(categoryId,mPage, artice_type);
    }

    /**
     * Example: an empty result for page 4 ends loading and requests page 1 again, while an empty
     * page 1 is handed to setData.
     */
    override fun callBackArticleList(list: ArrayList<ArticleBean>) {
        // Past the last page: start over from the first one
        if (mPage > 1 && list.isEmpty()) {
            finishLoading();
            mPage = 1;
            requestData();
        } else {
            setData(list)
        }
    }


    /**
     * Keys here must match those initData reads; an omitted int reads back as 0 and an omitted
     * TYPE as null.
     */
    companion object {
        fun newInstance(categoryId: Int): ArticleFragment {
            val fragment = ArticleFragment()
            val bundle = Bundle()
            bundle.putInt("CATEGORYID", categoryId)
            fragment.arguments = bundle
            return fragment
        }

        fun newInstance(categoryId: Int, artice_type: Int): ArticleFragment {
            val fragment = ArticleFragment()
            val bundle = Bundle()
            bundle.putInt("CATEGORYID", categoryId)
            bundle.putInt("ARTICE_TYPE", artice_type)
            fragment.arguments = bundle;
            return fragment;
        }

        fun newInstance(type : String): ArticleFragment {
            val fragment = ArticleFragment();
            val bundle = Bundle();
            bundle.putString("TYPE", type);
            fragment.arguments = bundle;
            return  fragment;
        }
    }

    /**
     * A tap on the highlight opens the first article with an extra 1 and removes the guide, but
     * only while mController is set.
     */
    private fun showGuide() {
        val highlightOptions = HighlightOptions.Builder()
                .setOnClickListener {
                    if (null != mController) {
                        // The highlighted row is the first article (the header is child 0), and
                        // getItem indexes the data without the header; null means none is loaded.
                        val bean = mAdapter.getItem(0)
                        if (null != bean) {
                            ArticleDetailActivity.newInstance(activity!!, bean.article_id, bean.money_view_user, bean.cover_picture, 1);
                        }
                        mController?.remove();
                    }
                }
                .build()

        // getChildAt returns null when the first row is not attached, so no guide appears; posting
        // defers showing it until the current main-thread work ends.
        val highlightView = mRecyclerView.getChildAt(1)
        if (null != highlightView) {
            mRecyclerView.post(ShowGuideRunnable(this, highlightView, highlightOptions))
        }
    }
}
