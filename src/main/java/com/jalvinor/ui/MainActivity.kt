/*
 * The main screen shows a list of index links and an article list, with entries to invite, user
 * info and settings. The index adapter is filled by the ad_config reply in initData and is
 * attached to the RecyclerView in initViews. The article list is an ArticleFragment added into
 * fragmentLayout. Invite and user info open only through a login check, while settings opens
 * directly.
 */
package com.jalvinor.ui

import android.content.Context
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.View
import com.jalvinor.base.BaseActivity
import com.jalvinor.base.modle.BaseObserver
import com.jalvinor.login.ui.LoginHelper
import com.jalvinor.login.ui.callback.LoginCallBack
import com.jalvinor.presenter.api.ApiManager
import com.jalvinor.presenter.modle.AdConfigModle
import com.jalvinor.ui.ui.InviteActivity
import com.jalvinor.ui.ui.SettingActivity
import com.jalvinor.ui.ui.UserInfoActivity
import com.jalvinor.ui.ui.adapter.IndexUrlAdapter
import com.jalvinor.ui.ui.fragment.ArticleFragment
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/** The start: the index links, the article list, and the entries to invite, my info and settings. */
class MainActivity : BaseActivity<Nothing>() {

    /**
     * Held in a field so the ad_config reply fills the same adapter that initViews attaches to the
     * list.
     */
    private val mIndexAdapter = IndexUrlAdapter()

    override fun initContentView(): Int = R.layout.activity_main

    /**
     * No presenter; the screen calls ApiManager itself.
     */
    override fun initPresenter(): Nothing? = null

    override fun initViews() {
        findViewById<Toolbar>(R.id.toolbar).title = title
        val indexView = findViewById<RecyclerView>(R.id.indexRecyclerView)
        indexView.layoutManager = LinearLayoutManager(this)
        indexView.adapter = mIndexAdapter
        // In these lambdas, this is still the activity, which the starters need as a Context.
        findViewById<View>(R.id.inviteView).setOnClickListener { afterLogin { InviteActivity.newInstance(this) } }
        findViewById<View>(R.id.userView).setOnClickListener { afterLogin { UserInfoActivity.newInstance(this) } }
        findViewById<View>(R.id.settingView).setOnClickListener { SettingActivity.newInstance(this) }
        // Added through the platform fragmentManager, so
        // fragmentManager.findFragmentById(R.id.fragmentLayout) returns it, as ArticleTest.refresh
        // relies on.
        fragmentManager.beginTransaction().add(R.id.fragmentLayout, ArticleFragment.newInstance(0)).commit()
    }

    /** Opens the screen now when logged in, else once the login succeeds. */
    private fun afterLogin(open: () -> Unit) {
        // A cancelled login does nothing: no screen opens and no message shows.
        LoginHelper.instances.isLogin(this, object : LoginCallBack {
            override fun loginSuccess() = open()

            override fun loginCancle() {}
        })
    }

    override fun initData() {
        // The request runs on an io thread and replies on the main thread, where the adapter may
        // be changed. Errors go to showErr and leave the list as it was.
        ApiManager.ad_config().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<AdConfigModle>() {
                    override fun onSuccess(o: AdConfigModle) {
                        mIndexAdapter.setNewData(o.list)
                    }

                    override fun onError(errorType: Int, msg: String?) {
                        showErr(errorType, msg)
                    }
                })
    }

    companion object {
        fun newInstance(context: Context) {
            context.startActivity(Intent(context, MainActivity::class.java))
        }
    }
}
