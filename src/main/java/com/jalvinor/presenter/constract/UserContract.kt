/*
 * Fetches user info, the wc_status bind flag and the bind_wc answer, handing fields of each to the
 * view. All go through request, so results reach the view only while it is attached.
 */
package com.jalvinor.presenter.constract

import com.jalvinor.base.mvp.BaseMvpPresenter
import com.jalvinor.base.mvp.BaseMvpView
import com.jalvinor.presenter.api.ApiManager
import com.jalvinor.presenter.modle.UserInfoModile

interface UserContract {

    interface UserView : BaseMvpView {

        fun showData(bean: UserInfoModile.DataBean?)

        fun callBackBindWc(bindStatus: Boolean)

        fun gotoBindWC(msg: String?, url: String?, content: String?)
    }

    class UserPresenter(private val v: UserView) : BaseMvpPresenter(v) {

        fun getUserInfo() = request(ApiManager.user_info()) { v.showData(it.data) }

        fun getBindWC() = request(ApiManager.wc_status()) { v.callBackBindWc(it.bind) }

        fun doBindWc() = request(ApiManager.bind_wc()) { v.gotoBindWC(it.msg, it.url, it.content) }
    }
}
