/*
 * Fetches the invite data and shows it. It subscribes on its own rather than through request, so
 * that a server answer with code 10003 can still reach showInvite.
 */
package com.jalvinor.presenter.constract

import com.jalvinor.base.modle.BaseObserver
import com.jalvinor.base.mvp.BaseMvpPresenter
import com.jalvinor.base.mvp.BaseMvpView
import com.jalvinor.presenter.api.ApiManager
import com.jalvinor.presenter.modle.InviteModle
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

interface InviteContract {

    interface InviteView : BaseMvpView {

        /** Also gets the server's 10003 answer (no logged-in user), with its code and message. */
        fun showInvite(modle: InviteModle)
    }

    class InvitePresenter(private val v: InviteView) : BaseMvpPresenter(v) {

        fun invite() {
            ApiManager.invite().subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : BaseObserver<InviteModle>() {
                        override fun onSuccess(o: InviteModle) {
                            if (isViewAttached()) v.showInvite(o)
                        }

                        override fun onError(errorType: Int, msg: String?) {
                            // Once the view is detached, errors are dropped.
                            if (!isViewAttached()) return
                            // BaseObserver sends a body with a non-success code here. A 10003 body
                            // becomes a fresh InviteModle holding only that code and msg, with all
                            // other fields null. Other codes, HTTP statuses and -1 go to showErr.
                            if (errorType == 10003) {
                                val modle = InviteModle()
                                modle.code = errorType
                                modle.msg = msg
                                v.showInvite(modle)
                            } else {
                                v.showErr(errorType, msg)
                            }
                        }
                    })
        }
    }
}
