/*
 * Keeps the application context and a WeChat API handle in static fields, both set in onCreate.
 * Both are lateinit, so reading either before onCreate has run throws.
 */
package com.jalvinor.base

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import com.jalvinor.base.config.GlobalConfig
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

class BaseApplication : Application() {

    companion object {
        @SuppressLint("StaticFieldLeak")
        lateinit var context: Context
        lateinit var mWxApi: IWXAPI
    }

    override fun onCreate() {
        super.onCreate()
        context = this
        mWxApi = WXAPIFactory.createWXAPI(this, GlobalConfig.WC_APPID, true)
        mWxApi.registerApp(GlobalConfig.WC_APPID)
    }
}
