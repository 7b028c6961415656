package com.jalvinor

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.jalvinor.base.BaseApplication
import com.jalvinor.base.config.GlobalConfig
import com.jalvinor.share.constants.SharePluginConfig
import com.jalvinor.ui.R
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import io.reactivex.plugins.RxJavaPlugins
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import stubserver.StubServer
import java.lang.reflect.Proxy

/** Each test starts logged out, with the stand-in server's seed data and a WeChat API that records what it is handed; it fails on an error RxJava could not deliver, which crashes the app. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
abstract class AppTest {
    val weChat = ArrayList<BaseReq>()
    private val crashes = ArrayList<Throwable>()

    @Before
    fun reset() {
        // Reuses a running server but reloads its data and clears codes and tokens.
        StubServer.start()
        // An error RxJava cannot deliver is recorded here and fails the test in noCrash().
        RxJavaPlugins.setErrorHandler { crashes += it }
        GlobalConfig.login_ToKen = null
        // The list is held statically, so entries from earlier tests would carry over.
        SharePluginConfig.wcShareList.clear()
        // Every method answers true, so calling one that returns neither boolean nor void throws
        // ClassCastException.
        BaseApplication.mWxApi = Proxy.newProxyInstance(IWXAPI::class.java.classLoader, arrayOf(IWXAPI::class.java)) { _, method, args ->
            if (method.name == "sendReq") weChat.add(args[0] as BaseReq)
            true
        } as IWXAPI
    }

    @After
    fun noCrash() = assertEquals(listOf<Throwable>(), crashes)

    fun login(userId: Int = 1001) {
        // Registers the token directly, without calling the login route.
        StubServer.tokens["test-token"] = userId
        GlobalConfig.login_ToKen = "test-token"
    }

    inline fun <reified T : Activity> start(intent: Intent = Intent()): T =
            Robolectric.buildActivity(T::class.java, intent.setClass(RuntimeEnvironment.getApplication(), T::class.java)).setup().get()

    /** The next screen the app started, started for real. */
    inline fun <reified T : Activity> next(): T {
        // This consumes the intent, so a second call sees the next one or null.
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertTrue("$intent", intent.component!!.className == T::class.java.name)
        return start(intent)
    }

    fun Activity.click(id: Int) = findViewById<View>(id).performClick()

    fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    fun titles(list: ViewGroup) = (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView>(R.id.titleView)?.text?.toString() }
}

/** Runs the main looper until cond holds, for at most five seconds, while the app's requests go on in the background. */
fun waitUntil(cond: () -> Boolean) {
    val end = System.currentTimeMillis() + 5000
    while (!cond() && System.currentTimeMillis() < end) {
        Thread.sleep(10)
        // Each pass lets the main looper run what background requests have posted.
        ShadowLooper.idleMainLooper()
    }
    // cond is checked once more, so a timeout fails here.
    assertTrue(cond())
}
