/*
 * Sends an image file by its path to a WeChat chat through the app's shared API. Unlike the link
 * share, the scene is always the chat and no share app's key is used.
 */
package com.jalvinor.share.wc

import android.app.Activity
import com.jalvinor.base.BaseApplication
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage

object WcShareUtils {

    /** Shares the image file at path to WeChat. */
    fun shareAll(activity: Activity, path: String) {
        val image = WXImageObject()
        image.imagePath = path
        val req = SendMessageToWX.Req()
        req.transaction = "image" + System.currentTimeMillis()
        req.message = WXMediaMessage(image)
        req.scene = SendMessageToWX.Req.WXSceneSession
        BaseApplication.mWxApi.sendReq(req)
    }
}
