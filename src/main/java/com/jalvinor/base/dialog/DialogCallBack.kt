/*
 * Receives the button pressed in a DialogHelper dialog, positive or negative.
 */
package com.jalvinor.base.dialog

interface DialogCallBack {

    fun onNext()

    fun cancle()
}
