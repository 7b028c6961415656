/*
 * Runs login, registration and password recovery through the real screens against the in-process
 * stub server. ask() has LoginHelper check the login state from a bare activity, logging each
 * callback into got; while logged out, this starts LoginActivity, which next() then launches.
 * viaCode registers or resets a password with the code the server recorded for the mobile, then
 * logs in with the new password.
 */
package com.jalvinor

import android.app.Activity
import android.view.View
import android.widget.EditText
import com.jalvinor.base.config.GlobalConfig
import com.jalvinor.login.ui.LoginHelper
import com.jalvinor.login.ui.callback.LoginCallBack
import com.jalvinor.login.ui.ui.LoginActivity
import com.jalvinor.login.ui.ui.RegisterActivity
import com.jalvinor.ui.R
import com.tencent.mm.opensdk.modelmsg.SendAuth
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer
import java.util.UUID

class LoginTest : AppTest() {
    /**
     * Appended, not set, so a repeated or extra callback fails the exact == checks.
     */
    private var got = ""

    private fun ask() = start<Activity>().also {
        LoginHelper.instances.isLogin(it, object : LoginCallBack {
            override fun loginSuccess() { got += "ok" }
            override fun loginCancle() { got += "cancel" }
        })
        Thread.sleep(200)
    }

    private fun Activity.put(vararg f: Pair<Int, String>) = f.forEach { findViewById<EditText>(it.first).setText(it.second) }

    private fun viaCode(entry: Int, mobile: String, pwd: String) {
        ask()
        val login = next<LoginActivity>().apply { click(entry) }
        next<RegisterActivity>().run {
            put(R.id.mobileView to mobile)
            click(R.id.codeButton)
            waitUntil { !findViewById<View>(R.id.codeButton).isEnabled }
            // The !! throws unless the server has already stored a code for this mobile.
            put(R.id.codeView to StubServer.codes[mobile]!!, R.id.passwordView to pwd)
            click(R.id.submitButton)
            waitUntil { isFinishing }
        }
        login.put(R.id.mobileView to mobile, R.id.passwordView to pwd)
        login.click(R.id.submitButton)
        waitUntil { got == "ok" && GlobalConfig.login_ToKen != null }
    }

    /**
     * Register fails for a mobile already in the seed data and retrieve fails for one missing from
     * it, so 13900000009 must be absent there and 13800000002 present.
     */
    @Test fun register() = viaCode(R.id.registerView, "13900000009", "pw1")
    @Test fun findPassword() = viaCode(R.id.findView, "13800000002", "pw2")
    @Test fun leave() {
        Robolectric.buildActivity(LoginActivity::class.java, shadowOf(ask()).nextStartedActivity).setup().destroy()
        waitUntil { got == "cancel" }
    }
    @Test fun wxLogin() {
        start<LoginActivity>().click(R.id.wcLoginView)
        assertEquals("snsapi_userinfo", (weChat.single() as SendAuth.Req).scope)
    }
    @Test fun openId() {
        LoginHelper.instances.getOpenID("c1")
        waitUntil { ShadowLog.getLogsForTag("jalvinor").any { it.msg == "opendid : o" + UUID.nameUUIDFromBytes("c1".toByteArray()) } }
    }
    @Test fun wrongCode() {
        start<RegisterActivity>().run {
            // No code was requested, and the server's codes are six digits from 100000 up, so
            // 000000 never matches.
            put(R.id.mobileView to "13900000009", R.id.codeView to "000000", R.id.passwordView to "pw1")
            click(R.id.submitButton)
            waitUntil { ShadowToast.getTextOfLatestToast() == "验证码错误" }
            assertFalse(isFinishing)
        }
    }
}
