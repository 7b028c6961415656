/*
 * Sends a web link to WeChat. openShare builds the page from a ShareBean's link, title and
 * description, and picks the chat or timeline scene from its platform. It sends through the app's
 * shared WeChat API, or through an API registered under a share app's key when SharePluginConfig
 * lists one.
 */
package com.jalvinor.share

import android.content.Context
import com.jalvinor.base.BaseApplication
import com.jalvinor.share.constants.SharePluginConfig
import com.jalvinor.share.modle.ShareBean
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.WXAPIFactory

object ShareHelper {

    fun getInstance() = this

    /** Shares the link to WeChat friends, or to moments for "wechat_moments"; under an installed share app's key when there is one. */
    fun openShare(context: Context, bean: ShareBean) {
        val page = WXWebpageObject()
        page.webpageUrl = bean.shareLink
        val message = WXMediaMessage(page)
        message.title = bean.shareTitle
        message.description = bean.shareDescribe
        val req = SendMessageToWX.Req()
        // The millisecond suffix gives each request its own transaction id.
        req.transaction = "webpage" + System.currentTimeMillis()
        req.message = message
        req.scene = if (bean.platform == "wechat_moments") SendMessageToWX.Req.WXSceneTimeline else SendMessageToWX.Req.WXSceneSession
        // Only the first listed app is used; an empty list gives null and the shared API.
        val plugin = SharePluginConfig.wcShareList.firstOrNull()
        val api = if (plugin == null) BaseApplication.mWxApi else WXAPIFactory.createWXAPI(context, plugin.key, true)
        plugin?.let { api.registerApp(it.key) }
        api.sendReq(req)
    }
}
