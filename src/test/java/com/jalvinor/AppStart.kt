/*
 * A Robolectric run of the launch path. NATIVE graphics mode does real drawing, so the PNG holds
 * actual pixels. The launcher activity comes from the package manager's launch intent and is built
 * through setup. The test waits for content, prints every visible text, and renders the window at
 * a fixed phone size.
 */
package com.jalvinor

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import stubserver.StubServer
import java.io.File

/** The start: the stand-in server, then the manifest's launcher screen; prints its texts and writes target/start.png. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {

    @Test
    fun start() {
        // Started before setup, since the activity's requests can go out while it is being
        // created.
        StubServer.start()
        val context = RuntimeEnvironment.getApplication()
        val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        val activity = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<android.app.Activity>, intent).setup().get()
        val root = activity.window.decorView
        // Waits until more than 12 texts show, so loaded content rather than a bare layout is
        // printed and drawn.
        waitUntil { texts(root).size > 12 }
        texts(root).forEach { println("screen: $it") }
        // EXACTLY specs force the decor view to 1080 by 1920, matching the bitmap it is drawn
        // into.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1080, 1920)
        val bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target/start.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screen: written to target/start.png")
    }

    private fun texts(view: View): List<String> = when {
        // Only shown, non-empty TextViews count; groups are walked depth first in child order.
        view is TextView && view.text.isNotEmpty() && view.isShown -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
