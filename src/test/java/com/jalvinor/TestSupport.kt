package com.jalvinor

import com.jalvinor.base.BaseApplication
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import org.junit.Assert.assertTrue
import org.robolectric.shadows.ShadowLooper
import java.lang.reflect.Proxy

/** Runs the main looper until cond holds, for at most five seconds, while the app's requests go on in the background. */
fun waitUntil(cond: () -> Boolean) {
    val end = System.currentTimeMillis() + 5000
    while (!cond() && System.currentTimeMillis() < end) {
        Thread.sleep(10)
        ShadowLooper.idleMainLooper()
    }
    assertTrue(cond())
}

/** Puts a WeChat API in the app that records the requests it is handed. */
fun recordWeChat(): List<BaseReq> {
    val sent = ArrayList<BaseReq>()
    BaseApplication.mWxApi = Proxy.newProxyInstance(IWXAPI::class.java.classLoader, arrayOf(IWXAPI::class.java)) { _, method, args ->
        if (method.name == "sendReq") sent.add(args[0] as BaseReq)
        true
    } as IWXAPI
    return sent
}
