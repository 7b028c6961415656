/*
 * Code and message that every server answer carries; BaseObserver compares code with SUCCESS_CODE.
 */
package com.jalvinor.base.modle

open class BaseModle {
    var code = 0
    var msg: String? = null
}
