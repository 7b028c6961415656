/*
 * Settings screen whose actions are logout, version check, cache clearing, password recovery,
 * feedback and terms of service. SettingPresenter does the work. Its results come back through the
 * SettingView callbacks (callBackCache, callBackVersion, callBackLogout), which write into the
 * matching views. Clearing the cache and logging out both ask for confirmation first, through
 * DialogHelper. On destroy, the screen opens MainActivity if the user is no longer logged in.
 */
package com.jalvinor.ui.ui

import android.content.Context
import android.content.Intent
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.jalvinor.base.BaseActivity
import com.jalvinor.base.dialog.DialogCallBack
import com.jalvinor.base.dialog.DialogHelper
import com.jalvinor.login.ui.LoginHelper
import com.jalvinor.presenter.constract.SettingContract
import com.jalvinor.ui.MainActivity
import com.jalvinor.ui.R
import com.jalvinor.utils.app.ActivityUtils
import com.jalvinor.version.VersionHelper

class SettingActivity : BaseActivity<SettingContract.SettingPresenter>(), SettingContract.SettingView {
    /**
     * Called by the presenter after doLogout; shows its message and then hands this activity to
     * LoginHelper's isLogin.
     */
    override fun callBackLogout(msg: String?) {
        showMsg(msg)
        LoginHelper.instances.isLogin(this)
    }

    /**
     * Receives the cache size text from the presenter after initCache or clearCache.
     */
    override fun callBackCache(cache: String) {
        findViewById<TextView>(R.id.cacheView).text = cache
    }

    override fun callBackVersion(versions: String) {
        findViewById<TextView>(R.id.versionTextView).text = versions
    }

    override fun initContentView(): Int {
        return R.layout.activity_setting
    }

    override fun initViews() {
        initToorBar(findViewById(R.id.toolbar))

        findViewById<Button>(R.id.logoutButton).setOnClickListener { showLogoutDialog() }
        /**
         * 版本更新
         */
        findViewById<LinearLayout>(R.id.versionLayout).setOnClickListener { checkUpdata() }
        /**
         * 清除缓存
         */
        findViewById<LinearLayout>(R.id.cacheLayout).setOnClickListener { showClearCacheDialog() }
        /**
         * 找回密码
         */
        findViewById<LinearLayout>(R.id.findPasswodLayout).setOnClickListener { LoginHelper.instances.findPassword(this) }
        /**
         * 意见反馈
         */
        findViewById<LinearLayout>(R.id.feedBaclayout).setOnClickListener { FeedBackActivity.newInstance(this) }
        /**
         * 服务条款
         */
        findViewById<LinearLayout>(R.id.ystklayout).setOnClickListener {
            ServiceActivity.newInstance(this)
        }
    }

    override fun initPresenter(): SettingContract.SettingPresenter? {
        return SettingContract.SettingPresenter(this)
    }

    override fun initData() {
        // Both requests answer asynchronously through callBackCache and callBackVersion, so the
        // views fill in after the screen appears.
        mPresenter?.initCache(this)
        mPresenter?.getVersion(this)
    }

    /**
     * 更新
     */
    private fun checkUpdata() {
        // noUpdata reports that the app is current, exitApp closes the app via ActivityUtils.exit,
        // and cancelling does nothing.
        VersionHelper.checkUpdateVersion(this, object : VersionHelper.VersionCallback {
            override fun noUpdata() {
                showMsg(getString(R.string.version_new))
            }

            override fun exitApp() {
                ActivityUtils.exit()
            }

            override fun cancleUpdata() {}
        })
    }

    /**
     * 清除缓存
     */
    private fun showClearCacheDialog() {
        DialogHelper.showDialog(this, "", getString(R.string.setting_clear_cacher), getString(R.string.dialog_positive), getString(R.string.dialog_cancle), true, object : DialogCallBack {
            override fun onNext() {
                // The explicit this@SettingActivity is needed because a bare this here is the
                // anonymous DialogCallBack.
                mPresenter?.clearCache(this@SettingActivity)
            }

            override fun cancle() {}
        })
    }

    /**
     * 退出登录
     */
    private fun showLogoutDialog() {
        DialogHelper.showDialog(this, "", getString(R.string.logout_dialog_hint),
                getString(R.string.dialog_positive), getString(R.string.dialog_cancle), true, object : DialogCallBack {
            override fun onNext() {
                // Only called after the user confirms; the outcome arrives later in
                // callBackLogout.
                mPresenter?.doLogout()
            }

            override fun cancle() {}
        })
    }

    override fun onDestroy() {
        // When the user is logged out at teardown, MainActivity is started before this activity
        // finishes being destroyed; in both branches super.onDestroy still runs.
        if (LoginHelper.instances.isLogin()) {
            super.onDestroy()
        } else {
            MainActivity.newInstance(this)
            super.onDestroy()
        }
    }

    companion object {

        fun newInstance(context: Context) {
            val intent = Intent(context, SettingActivity::class.java)
            context.startActivity(intent)
        }
    }
}
