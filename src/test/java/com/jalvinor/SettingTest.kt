/*
 * Covers the settings and profile screens against the stub server: cache clearing, logout, the
 * version check's outcomes and its error path, profile fields and binding a master. press() clicks
 * a view, waits for the alert dialog it opens, presses a button and runs the main looper so the
 * resulting work happens. version() edits the server's version record, which each test gets fresh
 * from AppTest's reseed and which the versions route merges over code and msg.
 */
package com.jalvinor

import android.app.Activity
import android.content.DialogInterface.*
import android.widget.EditText
import com.jalvinor.base.config.GlobalConfig
import com.jalvinor.login.presenter.modle.bean.LoginStatusBean
import com.jalvinor.login.ui.ui.LoginActivity
import com.jalvinor.ui.R
import com.jalvinor.ui.ui.*
import com.jalvinor.utils.rx.RxBus
import com.jalvinor.version.VersionHelper
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.RuntimeEnvironment.getApplication
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog
import org.robolectric.shadows.ShadowLooper.idleMainLooper
import org.robolectric.shadows.ShadowToast.getTextOfLatestToast
import stubserver.StubServer
import java.io.File

class SettingTest : AppTest() {
    private val app get() = shadowOf(getApplication())

    private fun Activity.press(view: Int, button: Int = BUTTON_POSITIVE) {
        click(view)
        waitUntil { getLatestAlertDialog()?.isShowing == true }
        getLatestAlertDialog().getButton(button).performClick()
        idleMainLooper()
    }

    private fun version(k: String, v: Int) = StubServer.db["version"].asJsonObject.addProperty(k, v)

    @Test
    fun cache() {
        // 3072 bytes is 3072 / 1024 = 3.0 KB, given the cache directory holds nothing else.
        File(getApplication().cacheDir, "c").writeBytes(ByteArray(3072))
        val s = start<SettingActivity>()
        assertEquals("3.0KB", s.text(R.id.cacheView))
        s.press(R.id.cacheLayout)
        assertEquals("0B", s.text(R.id.cacheView))
    }

    @Test
    fun logout() {
        login()
        val codes = ArrayList<Int>()
        val d = RxBus.toFlowable(LoginStatusBean::class.java).subscribe { codes.add(it.mCode) }
        start<SettingActivity>().press(R.id.logoutButton)
        // Comparing the whole list proves that exactly one status event, code 3, was posted.
        waitUntil { codes == listOf(3) }
        d.dispose()
        assertNull(GlobalConfig.login_ToKen)
        next<LoginActivity>()
    }

    @Test
    fun update() {
        version("versions", 1)
        val t = start<TeacherActivity>()
        var s = start<SettingActivity>()
        s.click(R.id.versionLayout)
        waitUntil { getTextOfLatestToast() == s.getString(R.string.version_new) }
        version("versions", 2)
        version("type", 1)
        s.press(R.id.versionLayout, BUTTON_NEGATIVE)
        // The negative button must finish both screens, including the TeacherActivity started
        // earlier.
        assertTrue(s.isFinishing && t.isFinishing)
        version("type", 3)
        s = start<SettingActivity>()
        s.press(R.id.versionLayout)
        waitUntil { app.peekNextStartedActivity() != null }
        val i = app.nextStartedActivity
        assertEquals("application/vnd.android.package-archive", i.type)
        assertEquals("file://${s.filesDir}/app.apk", "${i.data}")
        // 20480 bytes is exactly what the server's app.apk route sends, so the whole file was
        // written.
        assertEquals(20480L, File(i.data!!.path!!).length())
        assertTrue(s.isFinishing)
    }

    @Test
    fun updateError() {
        // The versions route merges these keys over ok(), so the reply carries code 500 and,
        // through Gson's add, a JSON null msg.
        version("code", 500)
        StubServer.db["version"].asJsonObject.add("msg", null)
        var cancelled = false
        VersionHelper.checkUpdateVersion(start<SettingActivity>(), object : VersionHelper.VersionCallback {
            override fun cancleUpdata() { cancelled = true }
            override fun noUpdata() {}
            override fun exitApp() {}
        })
        waitUntil { cancelled }
    }

    @Test
    fun profile() {
        login()
        val u = start<UserInfoActivity>()
        waitUntil { u.text(R.id.userIdView) == "1001" }
        assertEquals(listOf("13800000001", "广东省~深圳市", "未绑定"), listOf(R.id.phoneView, R.id.addressView, R.id.techerView).map { u.text(it) })
    }

    @Test
    fun master() {
        login()
        val u = start<UserInfoActivity>()
        waitUntil { u.text(R.id.techerView) == "未绑定" }
        u.click(R.id.techerLayout)
        val req = app.nextStartedActivityForResult
        val t = start<TeacherActivity>(req.intent)
        val id = t.findViewById<EditText>(R.id.teacherIdView)
        id.setText("9")
        t.click(R.id.submitButton)
        // bind_master rejects 9 as an unknown user; 1002 then succeeds only if it exists and user
        // 1001's first_user_id is still 0.
        waitUntil { getTextOfLatestToast() == "师傅ID不存在" }
        id.setText("1002")
        t.click(R.id.submitButton)
        waitUntil { t.isFinishing }
        val r = shadowOf(t)
        assertEquals(Activity.RESULT_OK, r.resultCode)
        assertEquals("1002", r.resultIntent.getStringExtra("MODIFYMSG"))
        // The result is handed back by hand, since Robolectric does not pass it between separately
        // built activities.
        shadowOf(u).receiveResult(req.intent, r.resultCode, r.resultIntent)
        assertEquals("1002", u.text(R.id.techerView))
    }
}
