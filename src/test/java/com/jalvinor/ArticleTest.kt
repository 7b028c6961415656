/*
 * Robolectric tests of the article screens against StubServer's db. They cover refresh after a
 * server-side removal, search, collecting and uncollecting, deleting through the long-press sheet,
 * login-status events after the fragment is removed, text and video content, share app lists and
 * the WeChat share request. Lists are hosted in a FeedBackActivity, details start with an article
 * id and money, and t reads a fragment's row titles. Waits poll with waitUntil because replies
 * arrive asynchronously.
 */
package com.jalvinor

import android.content.Intent
import android.content.pm.PackageInfo
import android.view.MotionEvent.obtain
import android.view.View
import android.webkit.WebView
import cn.jzvd.JzvdStd
import com.jalvinor.login.presenter.modle.bean.LoginStatusBean
import com.jalvinor.share.constants.SharePluginConfig as P
import com.jalvinor.ui.MainActivity
import com.jalvinor.ui.R
import com.jalvinor.ui.ui.ArticleDetailActivity
import com.jalvinor.ui.ui.FeedBackActivity
import com.jalvinor.ui.ui.fragment.ArticleFragment
import com.jalvinor.utils.rx.RxBus
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX.Req
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.RuntimeEnvironment.getApplication
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper.idleMainLooper
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer.db

class ArticleTest : AppTest() {
    /**
     * The title of the first article in db's articles; refresh, collect and delete look for it.
     */
    private val a1 = "春季健康饮食指南"
    private val ArticleFragment.t get() = titles(mRecyclerView)

    /**
     * FeedBackActivity only hosts the fragment; commitNow adds it under android.R.id.content
     * before returning.
     */
    private fun list(t: String) = ArticleFragment.newInstance(t).also { start<FeedBackActivity>().fragmentManager.beginTransaction().add(android.R.id.content, it).commitNow() }

    /**
     * Returns once the title is non-empty, meaning the detail reply has arrived.
     */
    private fun detail(id: Int) = start<ArticleDetailActivity>(Intent().putExtra("ARTICLEID", id).putExtra("MONEY", "1")).also { waitUntil { it.text(R.id.articleTitleView) > "" } }

    @Test
    fun refresh() {
        val f = start<MainActivity>().fragmentManager.findFragmentById(R.id.fragmentLayout) as ArticleFragment
        waitUntil { f.t.size == 5 }
        Thread.sleep(300)
        db["articles"].asJsonArray.remove(0)
        // Sends action 0 (down) at y 0 and action 1 (up) at y 200, a downward pull that starts a
        // refresh of the swipe layout.
        f.mSwipeLayout.run { for (a in 0..1) dispatchTouchEvent(obtain(0, 0, a, 0f, a * 200f, 0)) }
        waitUntil { a1 !in f.t }
    }

    @Test
    fun search() {
        val f = list("SEARCH")
        // The search list shows this toast before any query is made.
        assertEquals("暂无内容", ShadowToast.getTextOfLatestToast())
        f.searchData("健康")
        // Expects exactly three rows, each containing the query.
        waitUntil { f.t.size == 3 && f.t.all { "健康" in it } }
    }

    @Test
    fun collect() {
        login()
        val c = detail(1).findViewById<View>(R.id.colloctView)
        c.performClick()
        // Selection marks the collected state once the server replies; the second click clears it.
        waitUntil { c.isSelected }
        val f = list("COLLOCT")
        waitUntil { a1 in f.t }
        c.performClick()
        waitUntil { !c.isSelected }
        // Reloads the collect list; after the uncollect, one row is expected.
        f.onRefresh()
        waitUntil { f.t.size == 1 }
    }

    @Test
    fun delete() {
        login()
        val f = list("CONTRIBUTE")
        waitUntil { f.t.size == 3 }
        // Row 1 holds the a1 article; its long press opens the sheet that has deleteView.
        assertTrue(f.mRecyclerView.getChildAt(1).findViewById<View>(R.id.rootLayout).performLongClick())
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.deleteView).performClick()
        waitUntil { f.t.size == 2 }
        // The title must be gone from both the list and the whole db text.
        assertFalse(a1 in f.t || a1 in "$db")
    }

    @Test
    fun removed() {
        val f = list("COLLOCT")
        // Keeps posting LoginStatusBean(100) until a refresh starts, then waits for it to end.
        waitUntil { RxBus.post(LoginStatusBean(100)); f.mRefreshing }
        waitUntil { !f.mRefreshing }
        f.fragmentManager.beginTransaction().remove(f).commitNow()
        // After removal, the same post must not start a refresh; idleMainLooper runs anything
        // queued before the check.
        RxBus.post(LoginStatusBean(100))
        idleMainLooper()
        assertFalse(f.mRefreshing)
    }

    @Test
    fun content() {
        // Article 1 loads text through loadDataWithBaseURL; article 2 shows a video player whose
        // url ends in /video.mp4.
        assertTrue("多吃蔬菜" in shadowOf(detail(1).findViewById<WebView>(R.id.contentWebView)).lastLoadDataWithBaseURL.data)
        val v = detail(2).findViewById<JzvdStd>(R.id.videoplayer)
        assertTrue(v.isShown && "${v.jzDataSource.currentUrl}".endsWith("/video.mp4"))
    }

    @Test
    fun shareApps() {
        val s = db["share_apps"].asJsonArray
        // Adds a copy of the first share app keyed k and installs a package named k. Exactly one
        // listed app, keyed k, is then expected, and the third download name must be filled from
        // the server list.
        s.add(s[0].deepCopy().also { it.asJsonObject.addProperty("shareAppKey", "k") })
        shadowOf(getApplication().packageManager).installPackage(PackageInfo().apply { packageName = "k" })
        // Clears names left by earlier tests, since SharePluginConfig is a process-wide object.
        P.sharePluginName.fill("")
        detail(1)
        waitUntil { P.wcShareList.size == 1 }
        assertTrue(P.wcShareList[0].key == "k" && P.sharePluginName[2] == "分享助手3")
    }

    @Test
    fun share() {
        login()
        detail(1).click(R.id.wcShareView)
        // Exactly one Req must be sent, for the chat scene, with a link carrying article_id=1.
        waitUntil { weChat.size == 1 }
        (weChat[0] as Req).run { assertTrue(scene == Req.WXSceneSession && "article_id=1&" in (message.mediaObject as WXWebpageObject).webpageUrl) }
    }
}
