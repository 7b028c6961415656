/*
 * Builds and shows an invitation poster, then lets the user save and share it. initData reads the
 * URL extra and, on an IO thread, draws a QR code of that URL onto a background image with
 * mergeBitmap. It then stores the result in mBitmap on the main thread and shows it in logoView.
 * The share button and the poster image use the same handler. Each one only acts once mBitmap is
 * set, asks for storage permission, writes the poster to a file and passes that path to
 * WcShareUtils.
 */
package com.jalvinor.ui.ui

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.widget.ImageView
import com.tbruyelle.rxpermissions2.RxPermissions
import com.jalvinor.base.BaseActivity
import com.jalvinor.share.wc.WcShareUtils
import com.jalvinor.ui.R
import com.jalvinor.utils.image.ImageUtils
import com.jalvinor.utils.image.QRCodeUtil
import com.jalvinor.utils.image.SizeUtils
import com.jalvinor.utils.log.LogUtlis
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class InviteFaceActivity : BaseActivity<Nothing>() {

    /**
     * Assigned at the start of initData, before the background work that reads it; reading it any
     * earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var mUrl: String

    override fun initContentView(): Int {
        return R.layout.activity_invite_face
    }

    override fun initViews() {
        findViewById<ImageView>(R.id.backView).setOnClickListener { finish() }

        // Taps made before the poster has finished rendering are ignored, because mBitmap is still
        // null.
        findViewById<ImageView>(R.id.shareImageView).setOnClickListener {
            if(mBitmap != null){
                RxPermissions(this)
                        .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe {
                            if (it) {
                                try {
                                    // Each share reuses the same file name, so each save
                                    // overwrites the previous poster image; any failure here,
                                    // including a null path, is swallowed and nothing is shared.
                                    val path = ImageUtils.saveImageToFile(this, mBitmap!!, "invite_face.jpg")
                                    WcShareUtils.shareAll(this, path!!)
                                }catch (e :Exception){

                                }
                            }

                            // Runs whether permission was granted or denied, so the loading state
                            // is cleared in both cases.
                            hideLoading()
                        }
            }
        }

        // Tapping the poster itself runs the same save-and-share path as the share button.
        findViewById<ImageView>(R.id.logoView).setOnClickListener {
            if(mBitmap != null){
                RxPermissions(this)
                        .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe {
                            if (it) {
                                try {
                                    val path = ImageUtils.saveImageToFile(this, mBitmap!!, "invite_face.jpg")
                                    WcShareUtils.shareAll(this, path!!)
                                }catch (e :Exception){

                                }
                            }

                            hideLoading()
                        }
            }
        }
    }

    override fun initPresenter(): Nothing? {
        return null
    }

    /**
     * Written only on the main thread in initData's success callback; both click handlers read it
     * to decide whether there is anything to share.
     */
    var mBitmap: Bitmap? = null

    @SuppressLint("SetTextI18n", "CheckResult")
    override fun initData() {
        mUrl = intent.getStringExtra("URL")

        Observable.just("")
                .map {
                    // The dp offsets are converted to pixels so the QR code lands on the same spot
                    // of the background across screen densities.
                    val qrLeft = SizeUtils.dip2px(this, 52f)
                    val qrTop = SizeUtils.dip2px(this, 459f)

                    val background = BitmapFactory.decodeResource(resources, R.mipmap.iv_hb, null)
                    // The QR code is 320 by 320 pixels, so it covers the region from (qrLeft,
                    // qrTop) to (qrLeft + 320, qrTop + 320) on the poster.
                    val qrBitmap = QRCodeUtil.createQRCodeBitmap(mUrl, 320, 320)


                    // This is null when either bitmap failed to load; RxJava then ends the stream
                    // with an error, which is logged, and mBitmap stays null.
                    mergeBitmap(background, qrBitmap, qrLeft, qrTop)

                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // The guard only matters for a null emission; when set, the same bitmap is
                    // kept for sharing and displayed.
                    if(it != null){
                        mBitmap = it

                        findViewById<ImageView>(R.id.logoView).setImageBitmap(mBitmap)
                    }
                }, { LogUtlis.e(it) })
    }

    companion object {

        fun newInstance(activity: Activity, url: String, inviteExplain: String?) {
            val intent = Intent(activity, InviteFaceActivity::class.java)
            intent.putExtra("URL", url)
            intent.putExtra("INVITEEXPLAIN", inviteExplain)
            activity.startActivity(intent)
        }
    }

    /**
     * 在内部完成绘制
     */
    private fun mergeBitmap(firstBitmap: Bitmap?, secondBitmap: Bitmap?, left: Float, top: Float): Bitmap? {
        // The result has the background's width and height; the overlay is drawn at left/top and
        // clipped wherever it runs past the background's edges, and null comes back if either
        // input is null.
        if (firstBitmap != null && secondBitmap != null) {
            val bit = Bitmap.createBitmap(firstBitmap.width, firstBitmap.height, Bitmap.Config.ARGB_8888)

            val canvas = Canvas(bit)
            canvas.drawBitmap(firstBitmap, 0f, 0f, null)
            // save and restore bracket the overlay draw; no transform is applied between them, so
            // they leave the canvas unchanged.
            canvas.save()
            canvas.drawBitmap(secondBitmap, left, top, null)
            canvas.restore()
            return bit
        }

        return null
    }
}
