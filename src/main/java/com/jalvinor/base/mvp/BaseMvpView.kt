/*
 * Callbacks a presenter uses to show progress and report failed requests.
 */
package com.jalvinor.base.mvp

interface BaseMvpView {

    fun showLoading()

    fun hideLoading()

    fun showErr(errorType: Int, msg: String?)
}
