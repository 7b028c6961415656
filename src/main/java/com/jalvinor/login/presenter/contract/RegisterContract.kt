/*
 * Runs phone sign-up and password reset in an MVP contract: the view interface declares the
 * countdown and finish callbacks, and the presenter runs LoginManager requests on the IO scheduler
 * and delivers their results on the main thread. A successful verification-code request starts a
 * 60-second CountDownTimer, whose ticks and finish reach the view as remaining seconds and an end
 * signal. Register and reset results go to showErr or callBackfinish, each behind an
 * isViewAttached check. The timer is held in a field, so the owner should call closeTimer when the
 * view goes away to stop further ticks.
 */
package com.jalvinor.login.presenter.contract

import android.os.CountDownTimer

import com.jalvinor.base.modle.BaseModle
import com.jalvinor.base.modle.BaseObserver
import com.jalvinor.base.mvp.BaseMvpPresenter
import com.jalvinor.base.mvp.BaseMvpView
import com.jalvinor.login.presenter.api.LoginManager
import com.jalvinor.utils.log.LogUtlis

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

interface RegisterContract {

    interface RegisterView : BaseMvpView {

        /**
         * Receives whole seconds left, truncated by integer division, so 42700 ms remaining
         * arrives as 42.
         */
        fun updataMobileCodeStatus(time: Long)

        fun endMobileCode()

        fun callBackfinish()

    }


    class RegisterPresenter(private val v: RegisterView) : BaseMvpPresenter(v) {



        /**
         * type is sent as its decimal string, and the countdown starts only after the server
         * accepts the request, so a failed request starts no timer.
         */
        fun requestMobileCode(mobile: String, type: Int) {
            v.showLoading()
            LoginManager.requestMobileCode(mobile, type.toString()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<BaseModle>() {
                override fun onError(errorType: Int, msg: String?) {
                    v.hideLoading()
                    LogUtlis.e("验证码获取失败 : $msg")
                    if (isViewAttached()) {
                        v.showErr(errorType, msg)
                    }
                }

                override fun onSuccess(o: BaseModle) {
                    v.hideLoading()
                    startTimer()
                }
            })
        }

        /**
         * Unlike requestMobileCode, no loading indicator is shown or hidden around this request.
         */
        fun doRegister(
            mobile: String,
            code: String,
            password: String,
            is_gymnasiums: String
        ) {
            LoginManager.doRegister(mobile, code, password, is_gymnasiums)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<BaseModle>() {

                override fun onError(errorType: Int, msg: String?) {
                    LogUtlis.e("注册失败：$msg")
                    if (isViewAttached()) {
                        v.showErr(errorType, msg)
                    }
                }

                override fun onSuccess(o: BaseModle) {
                    LogUtlis.d("注册成功")
                    if (isViewAttached()) {
                        v.callBackfinish()
                    }
                }
            })
        }


        fun resetPassword(
            mobile: String,
            code: String,
            password: String
        ) {
            LoginManager.retrievePassword(mobile, code, password)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<BaseModle>() {
                override fun onError(errorType: Int, msg: String?) {
                    LogUtlis.e("找回密码失败：$msg")
                    if (isViewAttached()) {
                        v.showErr(errorType, msg)
                    }
                }

                override fun onSuccess(o: BaseModle) {
                    LogUtlis.d("找回密码成功")
                    if (isViewAttached()) {
                        v.callBackfinish()
                    }
                }
            })
        }


        /**
         * Non-null only while a countdown runs; startTimer returns early while it is set, so a
         * second successful code request during a countdown does not start another timer.
         */
        private var mTimer: CountDownTimer? = null
        private fun startTimer() {
            if (mTimer != null) return
            // Runs for 60000 ms and ticks every 1000 ms.
            mTimer = object : CountDownTimer(1000 * 60, 1000) {
                override fun onFinish() {
                    LogUtlis.e("倒计时结束")
                    if (isViewAttached()) {
                        v.endMobileCode()
                    }
                    // Clearing the field here lets the next successful code request build a fresh
                    // timer; without it startTimer would return early on every later call.
                    closeTimer()
                }
                override fun onTick(millisUntilFinished: Long) {
                    LogUtlis.e("手机验证倒计时: $millisUntilFinished")
                    if (isViewAttached()) {
                        v.updataMobileCodeStatus(millisUntilFinished / 1000)
                    }
                }
            }
            mTimer?.start()
        }

        /**
         * Does nothing when no timer exists; cancelling stops pending ticks and onFinish, so
         * endMobileCode is not sent for a cancelled countdown.
         */
        fun closeTimer() {
            if (mTimer != null) {
                mTimer?.cancel()
                mTimer = null
            }
        }
    }

}
