package com.jalvinor.base.mvp

import com.jalvinor.base.modle.BaseObserver
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

open class BaseMvpPresenter(view: BaseMvpView) {

    /**
     * Null after detachView. Answers that arrive later are dropped.
     */
    private var mView: BaseMvpView? = view

    fun isViewAttached(): Boolean = mView != null

    fun detachView() {
        mView = null
    }

    /** Runs the request off the main thread; while the view is attached its answer goes to success, an error to showErr. */
    protected fun <T : Any> request(request: Observable<T>, success: (T) -> Unit) {
        request.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<T>() {
                    override fun onSuccess(o: T) {
                        // Checked on the main thread when the answer arrives, so a view detached
                        // in the meantime gets nothing.
                        if (isViewAttached()) success(o)
                    }

                    override fun onError(errorType: Int, msg: String?) {
                        // After detaching, errors are dropped too.
                        mView?.showErr(errorType, msg)
                    }
                })
    }
}
