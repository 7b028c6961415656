/*
 * Base screen for an MVP activity. onCreate adds the screen to ActivityUtils.activities, sets the
 * layout, builds the presenter and then calls initViews and initData. onDestroy detaches the
 * presenter, dismisses the loading dialog and removes the screen from that list. Subclasses supply
 * the layout id and the presenter, which may be null. Loading is shown as a progress dialog, and
 * errors as a short toast.
 */
package com.jalvinor.base

import android.app.Dialog
import android.app.ProgressDialog
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.widget.Toast
import com.jalvinor.base.mvp.BaseMvpPresenter
import com.jalvinor.base.mvp.BaseMvpView
import com.jalvinor.ui.R
import com.jalvinor.utils.app.ActivityUtils

abstract class BaseActivity<P : BaseMvpPresenter> : AppCompatActivity(), BaseMvpView {

    var mPresenter: P? = null
    private var mLoading: Dialog? = null

    abstract fun initContentView(): Int

    abstract fun initPresenter(): P?

    abstract fun initViews()

    abstract fun initData()

    /**
     * Order matters here. The layout is set before initViews so its views can be found, and the
     * presenter exists before either setup hook runs.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityUtils.activities.add(this)
        setContentView(initContentView())
        mPresenter = initPresenter()
        initViews()
        initData()
    }

    /** The screen's title, and a back arrow that closes the screen. */
    fun initToorBar(toolbar: Toolbar) {
        toolbar.title = title
        toolbar.setNavigationIcon(R.drawable.ic_back)
        toolbar.setNavigationOnClickListener { finish() }
    }

    /**
     * Each call makes a new dialog, and mLoading keeps only the latest one, which is the one
     * hideLoading dismisses.
     */
    override fun showLoading() {
        mLoading = ProgressDialog.show(this, null, null)
    }

    override fun hideLoading() {
        mLoading?.dismiss()
    }

    override fun showErr(errorType: Int, msg: String?) {
        showMsg(msg)
    }

    fun showMsg(msg: String?) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }

    /**
     * Detaching first makes answers that arrive later skip this view.
     */
    override fun onDestroy() {
        mPresenter?.detachView()
        hideLoading()
        ActivityUtils.activities.remove(this)
        super.onDestroy()
    }
}
