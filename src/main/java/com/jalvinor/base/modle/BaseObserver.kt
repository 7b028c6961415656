/*
 * Routes Rx results to two callbacks. A BaseModle whose code is not SUCCESS_CODE goes to onError
 * with that code and msg, and every other value goes to onSuccess.
 */
package com.jalvinor.base.modle

import com.jalvinor.base.config.GlobalConfig
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import retrofit2.HttpException

abstract class BaseObserver<T : Any> : Observer<T> {

    abstract fun onSuccess(o: T)

    abstract fun onError(errorType: Int, msg: String?)

    override fun onNext(t: T) {
        if (t is BaseModle && t.code != GlobalConfig.SUCCESS_CODE) onError(t.code, t.msg) else onSuccess(t)
    }

    override fun onError(e: Throwable) {
        // An HTTP error passes its status code; any other failure passes -1.
        onError(if (e is HttpException) e.code() else -1, e.message)
    }

    override fun onSubscribe(d: Disposable) {}

    override fun onComplete() {}
}
