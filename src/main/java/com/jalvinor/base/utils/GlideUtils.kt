/*
 * Loads images from a URL into an ImageView: plain, as a circle, or with rounded corners. Each
 * public method hands load a transform. load downloads and decodes the image on an IO thread, runs
 * the transform there, and sets the result on the main thread. shape paints the source through a
 * shader onto a new bitmap, and failures are only logged.
 */
package com.jalvinor.base.utils

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Shader
import android.text.TextUtils
import android.widget.ImageView
import com.jalvinor.utils.log.LogUtlis
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.net.URL

/** Fetches an image off the main thread, shapes it and sets it on the main thread. */
object GlideUtils {

    fun loadImage(context: Context, url: String?, view: ImageView) = load(url, view) { it }

    /**
     * The circle uses the shorter side. For example, a 200×300 image gives a 200×200 bitmap with
     * radius 100, cut from the top-left of the source because the shader is not offset.
     */
    fun loadCircleImage(context: Context, url: String?, view: ImageView) = load(url, view) {
        val size = Math.min(it.width, it.height)
        shape(it, size, size, size / 2f)
    }

    fun loadRoundImage(context: Context, url: String?, view: ImageView, radius: Int) = load(url, view) {
        // radius is in dp, so 8 at a density of 2.0 becomes 16 pixels.
        shape(it, it.width, it.height, radius * context.resources.displayMetrics.density)
    }

    @SuppressLint("CheckResult")
    private fun load(url: String?, view: ImageView, transform: (Bitmap) -> Bitmap) {
        // A null or empty url loads nothing and leaves the view as it is.
        if (TextUtils.isEmpty(url)) return
        Observable.fromCallable { transform(URL(url).openStream().use { BitmapFactory.decodeStream(it) }) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ view.setImageBitmap(it) }, { LogUtlis.e(it) })
    }

    private fun shape(src: Bitmap, width: Int, height: Int, radius: Float): Bitmap {
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.shader = BitmapShader(src, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        Canvas(bitmap).drawRoundRect(0f, 0f, width.toFloat(), height.toFloat(), radius, radius, paint)
        return bitmap
    }
}
