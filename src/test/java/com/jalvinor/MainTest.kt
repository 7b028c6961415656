/*
 * Checks the main screen against the stub server's seed data: the index links and first page of
 * articles, the screen each link opens, the guide shown over the first article, and invite sending
 * a logged-out user through login first. Link rows sit in indexRecyclerView and article rows in
 * the RecyclerView of the ArticleFragment in fragmentLayout. The stubbed RecyclerView adds every
 * row as a child, so childCount is the item count.
 */
package com.jalvinor

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import android.widget.EditText
import com.jalvinor.login.ui.ui.LoginActivity
import com.jalvinor.ui.MainActivity
import com.jalvinor.ui.R
import com.jalvinor.ui.TransmitActivity
import com.jalvinor.ui.ui.ContestActivity
import com.jalvinor.ui.ui.InviteActivity
import com.jalvinor.ui.ui.MyCardActivity
import com.jalvinor.ui.ui.ProgressActiveActivity
import com.jalvinor.ui.ui.RiceTreeActivity
import com.jalvinor.ui.web.WebActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper.idleMainLooper

class MainTest : AppTest() {

    @Test
    fun startShowsTheServersArticlesAndLinks() {
        val main = start<MainActivity>()
        val links = main.findViewById<RecyclerView>(R.id.indexRecyclerView)
        // Five articles because the server pages by five: page 1 is drop(0).take(5).
        waitUntil { links.childCount == 6 && titles(articles(main)).size == 5 }
        assertEquals("春季健康饮食指南", titles(articles(main))[0])
        assertEquals("我的名片", titles(links)[0])
    }

    @Test
    fun eachIndexRowOpensItsScreen() {
        val main = start<MainActivity>()
        val links = main.findViewById<RecyclerView>(R.id.indexRecyclerView)
        waitUntil { links.childCount == 6 }
        val screens = listOf(MyCardActivity::class.java, ContestActivity::class.java, ProgressActiveActivity::class.java,
                TransmitActivity::class.java, RiceTreeActivity::class.java, WebActivity::class.java)
        // The screens list must follow row order; nextStartedActivity consumes each intent it
        // returns, so every row is checked against its own start.
        screens.forEachIndexed { row, screen ->
            links.getChildAt(row).findViewById<android.view.View>(R.id.rootLayout).performClick()
            assertEquals(screen.name, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.component!!.className)
        }
    }

    @Test
    fun guideOpensTheFirstArticle() {
        val main = start<MainActivity>()
        waitUntil { titles(articles(main)).size == 5 }
        articles(main).getChildAt(0).performClick()
        idleMainLooper()
        // The guide overlay is the last child of the content view, and its last child is the click
        // target over the last highlight, so the click runs that highlight's listener.
        val guide = main.findViewById<ViewGroup>(android.R.id.content).run { getChildAt(childCount - 1) as ViewGroup }
        guide.getChildAt(guide.childCount - 1).performClick()
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.getIntExtra("ARTICLEID", 0))
    }

    @Test
    fun inviteWhileLoggedOutLogsInFirst() {
        val main = start<MainActivity>()
        main.click(R.id.inviteView)
        val login = next<LoginActivity>()
        login.findViewById<EditText>(R.id.mobileView).setText("13800000001")
        login.findViewById<EditText>(R.id.passwordView).setText("123456")
        login.click(R.id.submitButton)
        waitUntil { login.isFinishing }
        // Waits because the invite screen is started only after login finishes.
        waitUntil { shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null }
        next<InviteActivity>()
    }

    private fun articles(main: MainActivity) = (main.fragmentManager.findFragmentById(R.id.fragmentLayout) as com.jalvinor.ui.ui.fragment.ArticleFragment).mRecyclerView
}
