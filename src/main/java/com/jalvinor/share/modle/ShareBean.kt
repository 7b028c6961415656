package com.jalvinor.share.modle

import com.jalvinor.base.modle.BaseModle

/** What is shared; also the server's answer to an article share. */
class ShareBean : BaseModle() {
    var shareTitle: String? = null
    var shareDescribe: String? = null
    var shareLogo: String? = null
    /**
     * ShareHelper puts this into the WeChat web page object as its address.
     */
    var shareLink: String? = null
    var shareType = 0
    /** "wechat_friend" or "wechat_moments" */
    var platform: String? = null
}
