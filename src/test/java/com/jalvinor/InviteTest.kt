/*
 * Robolectric tests of the invite screens. They cover the invite page after login, sharing its
 * link, copying a share text, the login prompt when logged out, and the invite face image, which
 * is built from the URL extra and shared as a file. url is the link expected for user 1001, and
 * media reads the one WeChat request that was sent.
 */
package com.jalvinor

import android.content.ClipboardManager
import android.content.DialogInterface.BUTTON_POSITIVE
import android.content.Intent
import android.graphics.Color
import com.jalvinor.base.config.GlobalConfig
import com.jalvinor.ui.R
import com.jalvinor.ui.ui.InviteActivity
import com.jalvinor.ui.ui.InviteFaceActivity
import com.jalvinor.utils.image.SizeUtils.dip2px
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog as dialog
import java.io.File

class InviteTest : AppTest() {
    private val url get() = GlobalConfig.BASE_URL + "invite?u=1001"

    /**
     * Logs in, opens InviteActivity and waits until the award reads 12.50, meaning the invite
     * reply has arrived.
     */
    private fun invite() = login().let { start<InviteActivity>() }.also { a -> waitUntil { a.text(R.id.awardView) == "12.50" } }

    /**
     * single() fails unless exactly one request was sent.
     */
    private fun media() = (weChat.single() as SendMessageToWX.Req).message.mediaObject

    @Test
    fun share() {
        val a = invite()
        assertEquals("已收徒0人", a.text(R.id.inviteTcLayout))
        a.click(R.id.wcShareLayout)
        assertEquals(url, (media() as WXWebpageObject).webpageUrl)
    }

    @Test
    fun loggedOut() {
        val a = start<InviteActivity>()
        waitUntil { dialog() != null }
        assertEquals("请先登录", shadowOf(dialog()).message)
        // Confirming the prompt must finish the screen.
        dialog().getButton(BUTTON_POSITIVE).performClick()
        waitUntil { a.isFinishing }
    }

    @Test
    fun copy() {
        val a = invite()
        a.click(R.id.copyLayout)
        dialog().getButton(BUTTON_POSITIVE).performClick()
        val cm = a.getSystemService(ClipboardManager::class.java)!!
        waitUntil { cm.hasPrimaryClip() }
        // The clip must match one invite_copy string with the bracketed name replaced by
        // GlobalConfig.appName, then ';' and the link.
        assertTrue("${cm.text}" in a.resources.getStringArray(R.array.invite_copy).map { it.replace("【达中APP】", "【${GlobalConfig.appName}】") + ";" + url })
    }

    @Test
    fun face() {
        val f = start<InviteFaceActivity>(Intent().putExtra("URL", url))
        waitUntil { f.mBitmap != null }
        // The pixel 3 px inside the point at 52 dp, 459 dp must be white.
        assertEquals(Color.WHITE, f.mBitmap!!.getPixel(dip2px(f, 52f).toInt() + 3, dip2px(f, 459f).toInt() + 3))
        // Granted before the tap; the shared WXImageObject must then point at an existing
        // invite_face.jpg.
        shadowOf(f.application).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
        f.click(R.id.shareImageView)
        val path = (media() as WXImageObject).imagePath
        assertTrue(path.endsWith("/invite_face.jpg") && File(path).exists())
    }

    @Test
    fun faceWithoutLink() {
        val f = start<InviteFaceActivity>(Intent().putExtra("URL", ""))
        // With an empty URL, an exception is expected in the jalvinor log and mBitmap stays null.
        waitUntil { ShadowLog.getLogsForTag("jalvinor").any { it.throwable != null } }
        assertNull(f.mBitmap)
    }
}
