/*
 * Password login screen. It reuses the activity_login layout with the code part hidden and calls
 * LoginManager directly, without a presenter. On success it saves the token, posts a
 * LoginStatusBean with code 1 and closes. The other links hand off to LoginHelper for registering,
 * password recovery and WeChat login.
 */
package com.jalvinor.login.ui.ui

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.EditText
import com.jalvinor.base.BaseActivity
import com.jalvinor.base.config.GlobalConfig
import com.jalvinor.base.modle.BaseObserver
import com.jalvinor.login.presenter.api.LoginManager
import com.jalvinor.login.presenter.api.LoginModle
import com.jalvinor.login.presenter.modle.bean.LoginStatusBean
import com.jalvinor.login.ui.LoginHelper
import com.jalvinor.ui.R
import com.jalvinor.utils.rx.RxBus
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class LoginActivity : BaseActivity<Nothing>() {

    /**
     * Shares its layout with RegisterActivity; each screen's initViews hides the part it does not
     * use.
     */
    override fun initContentView(): Int = R.layout.activity_login

    override fun initPresenter(): Nothing? = null

    override fun initViews() {
        initToorBar(findViewById(R.id.toolbar))
        findViewById<View>(R.id.codeLayout).visibility = View.GONE
        findViewById<Button>(R.id.submitButton).text = title
        findViewById<Button>(R.id.submitButton).setOnClickListener { login() }
        findViewById<View>(R.id.registerView).setOnClickListener { LoginHelper.instances.register(this) }
        findViewById<View>(R.id.findView).setOnClickListener { LoginHelper.instances.findPassword(this) }
        findViewById<View>(R.id.wcLoginView).setOnClickListener { LoginHelper.instances.wxLogin() }
    }

    override fun initData() {}

    private fun login() {
        // The mobile and password are sent as typed, empty values included, and the answer comes
        // back on the main thread.
        showLoading()
        LoginManager.login(findViewById<EditText>(R.id.mobileView).text.toString(), findViewById<EditText>(R.id.passwordView).text.toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<LoginModle>() {
                    override fun onSuccess(o: LoginModle) {
                        hideLoading()
                        // The token is stored before the event is posted, so anything reacting to
                        // the event already has it, and retrofit() adds it to each later request.
                        GlobalConfig.login_ToKen = o.token
                        RxBus.post(LoginStatusBean(1))
                        finish()
                    }

                    override fun onError(errorType: Int, msg: String?) {
                        // showErr in BaseActivity shows msg as a toast and ignores errorType.
                        hideLoading()
                        showErr(errorType, msg)
                    }
                })
    }

    override fun onDestroy() {
        // Leaving without logging in tells the waiting caller that the login was left.
        if (!LoginHelper.instances.isLogin()) {
            RxBus.post(LoginStatusBean(2))
        }
        super.onDestroy()
    }

    companion object {
        fun newInstance(context: Context, type: Int) {
            context.startActivity(Intent(context, LoginActivity::class.java).putExtra("TYPE", type))
        }
    }
}
