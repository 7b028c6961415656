/*
 * Keeps one shared LoginHelper that treats a non-empty global token as logged in, opens the login,
 * register and password-reset screens, and starts WeChat authorization. Its constructor subscribes
 * once to LoginStatusBean events on RxBus. The callback stored by the isLogin overloads is fired
 * by the next status event, where code 1 reports success and codes 2 and 3 both report cancel, and
 * is then cleared. Only one callback is kept, so a later isLogin call replaces one still pending.
 * getOpenID exchanges a WeChat authorization code for an openid and only logs the result.
 */
package com.jalvinor.login.ui

import android.annotation.SuppressLint
import android.content.Context
import android.support.v7.app.AppCompatActivity
import android.text.TextUtils

import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.jalvinor.base.BaseApplication
import com.jalvinor.base.config.GlobalConfig
import com.jalvinor.login.presenter.modle.bean.LoginStatusBean
import com.jalvinor.login.ui.callback.LoginCallBack
import com.jalvinor.login.ui.ui.LoginActivity
import com.jalvinor.login.ui.ui.RegisterActivity
import com.jalvinor.utils.log.LogUtlis
import com.jalvinor.utils.rx.RxBus

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 登录状态判断及登录相关操作
 *
 */
class LoginHelper private constructor() {


    companion object {
        /**
         * SYNCHRONIZED lazy means concurrent first calls build one instance, so the RxBus
         * subscription in initLogin is registered once.
         */
        val instances: LoginHelper by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            LoginHelper()
        }

    }

    private var mloginCallBack: LoginCallBack? = null

    @SuppressLint("CheckResult")
    private fun initLogin() {
        // Events are handled on the main thread; a code other than 1, 2 or 3 leaves the stored
        // callback in place for a later event.
        RxBus.toFlowable(LoginStatusBean::class.java)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                when (it.mCode) {
                    1 -> {
                        LogUtlis.d("监听到登录成功")
                        if (mloginCallBack != null) {
                            mloginCallBack?.loginSuccess()
                        }
                        // Clearing after the event means each stored callback fires at most once.
                        mloginCallBack = null
                    }
                    2 -> {
                        LogUtlis.d("监听到登录取消")
                        if (mloginCallBack != null) {
                            mloginCallBack?.loginCancle()
                        }
                        mloginCallBack = null
                    }
                    3 -> {
                        LogUtlis.d("监听到退出登录成功")
                        if (mloginCallBack != null) {
                            mloginCallBack?.loginCancle()
                        }
                        mloginCallBack = null
                    }
                }
            }
    }

    /**
     * 判断是否登录
     */
    fun isLogin(): Boolean {
        // TextUtils.isEmpty is true for both null and an empty token, so either counts as logged
        // out.
        return !TextUtils.isEmpty(GlobalConfig.login_ToKen)
    }

    /**
     * 判断是否登录
     */
    fun isLogin(context: Context): Boolean {
        // When logged out this opens LoginActivity with type 0, and the second check usually still
        // finds no token, so the caller gets false while the screen opens.
        if (!isLogin()) {
            LoginActivity.newInstance(context, 0)
        }
        return isLogin()
    }
    /**
     * 判断是否登录
     */
    fun isLogin(context: Context, loginCallBack: LoginCallBack): Boolean {
        // The callback is stored before the check, so when logged out it waits for the next RxBus
        // status event.
        this.mloginCallBack = loginCallBack
        if (!isLogin()) {
            LoginActivity.newInstance(context, 0)
        }else{
            this.mloginCallBack?.let {
                // When already logged in the callback runs synchronously before returning, and is
                // then dropped so the next RxBus status cannot reach it.
                mloginCallBack?.loginSuccess()
                mloginCallBack = null
            }
        }
        return isLogin()
    }

    /**
     * 判断是否登录
     */
    fun isLogin(context: Context, type: Int, loginCallBack: LoginCallBack): Boolean {
        // Same flow as the previous overload, but type is passed on to LoginActivity instead of 0.
        this.mloginCallBack = loginCallBack
        if (!isLogin()) {
            LoginActivity.newInstance(context, type)
        }else{
            this.mloginCallBack?.let {
                mloginCallBack?.loginSuccess()
                mloginCallBack = null
            }
        }
        return isLogin()
    }

    init {
        initLogin()
    }

    /**
     * 注册
     */
    fun register(act: AppCompatActivity) {
        RegisterActivity.newInstance(act, RegisterActivity.REGISTER_TYPE)
    }

    /**
     * 找回密码
     */
    fun findPassword(act: AppCompatActivity) {
        RegisterActivity.newInstance(act, RegisterActivity.PASSWORD_TYPE)
    }

    /**
     *  微信登录
     */
    fun wxLogin() {
        // Requests WeChat authorization with the user-info scope; WeChat returns the state value
        // with its response.
        val req = SendAuth.Req()
        req.scope = "snsapi_userinfo"
        req.state = "xinyun_wx_login"
        BaseApplication.mWxApi.sendReq(req)
    }

    @SuppressLint("CheckResult")
    fun getOpenID(code: String) {
        // An empty code returns at once, so no network request is made.
        if (TextUtils.isEmpty(code)) return
        // Runs on the IO scheduler without observeOn, so both log callbacks run off the main
        // thread, and the openid is only logged, not stored.
        WcManager.getOpenid(GlobalConfig.WC_APPID, GlobalConfig.WC_AppSecret, code)
                .subscribeOn(Schedulers.io())
                .subscribe({ o -> LogUtlis.d("opendid : " + o.openid) }, { e -> LogUtlis.e(e) })
    }

}
