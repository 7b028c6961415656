/*
 * Base fragment that builds its own view in code, a RecyclerView inside a SwipeRefreshLayout, and
 * shows pages of rows from a presenter. A subclass supplies the adapter, the presenter and the
 * request in requestData. When the data comes back, the subclass calls setData, which either
 * replaces or appends the rows and stops the spinner. onResume and onHiddenChanged both route to
 * visiable, so it runs whenever the fragment comes back into view.
 */
package com.jalvinor.base

import android.app.Fragment
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jalvinor.base.mvp.BaseMvpPresenter
import com.jalvinor.base.mvp.BaseMvpView

/**
 * A list that pages: a pull down asks for the next page, which replaces the rows.
 */
abstract class BaseRecyclerViewFragment<P : BaseMvpPresenter, T, A : BaseQuickAdapter<T, BaseViewHolder>> : Fragment(), BaseMvpView {

    lateinit var mSwipeLayout: SwipeRefreshLayout
    lateinit var mRecyclerView: RecyclerView
    private lateinit var mListAdapter: A
    var mPresenter: P? = null
    /**
     * Page counter that the subclass reads in requestData. A pull raises it by one before asking
     * for data.
     */
    var mPage = 0
    /** The next page replaces the rows instead of being appended. */
    var mRefreshing = false
    /** The refresh was started by the app, not by a pull: the list goes back to its top. */
    var mRefreshing2 = false

    abstract fun initAdapter(): A

    abstract fun initPresenter(): P?

    abstract fun initData()

    abstract fun requestData()

    /**
     * The presenter and adapter are made before the views, so the RecyclerView gets its adapter at
     * once.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mPresenter = initPresenter()
        mListAdapter = initAdapter()
        mRecyclerView = RecyclerView(activity)
        mRecyclerView.layoutManager = LinearLayoutManager(activity)
        mRecyclerView.adapter = mListAdapter
        mSwipeLayout = SwipeRefreshLayout(activity)
        mSwipeLayout.addView(mRecyclerView)
        mSwipeLayout.setOnRefreshListener { onRefresh() }
        return mSwipeLayout
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initData()
    }

    override fun onResume() {
        super.onResume()
        if (!isHidden) visiable()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        if (!hidden) visiable()
    }

    /** Called each time the list is shown. */
    open fun visiable() {}

    open fun onRefresh() {
        mPage++
        mRefreshing = true
        requestData()
    }

    /**
     * Rows replace the list when mPage is at most 1 or a pull set mRefreshing; otherwise they are
     * appended. For example, mPage 3 with no pull adds the new rows under the old ones.
     */
    fun setData(list: List<T>) {
        if (mPage <= 1 || mRefreshing) mListAdapter.setNewData(list) else mListAdapter.addData(list)
        if (mRefreshing2) mSwipeLayout.scrollTo(0, 0)
        finishLoading()
    }

    /**
     * Clears both flags, so the next setData appends again unless another pull starts.
     */
    fun finishLoading() {
        mSwipeLayout.isRefreshing = false
        mRefreshing = false
        mRefreshing2 = false
    }

    fun addHeader(layout: Int): View {
        val view = View.inflate(activity, layout, null)
        mListAdapter.addHeaderView(view)
        return view
    }

    override fun showLoading() {
        mSwipeLayout.isRefreshing = true
    }

    override fun hideLoading() {
        finishLoading()
    }

    /**
     * Ends the spinner and clears the flags, so a failed pull does not make the next page replace
     * the rows.
     */
    override fun showErr(errorType: Int, msg: String?) {
        finishLoading()
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show()
    }

    override fun onDestroy() {
        mPresenter?.detachView()
        super.onDestroy()
    }
}
