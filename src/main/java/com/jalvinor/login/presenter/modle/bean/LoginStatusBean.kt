package com.jalvinor.login.presenter.modle.bean

/** A login status event on RxBus: 1 logged in, 2 login left, 3 logged out. */
class LoginStatusBean(val mCode: Int)
