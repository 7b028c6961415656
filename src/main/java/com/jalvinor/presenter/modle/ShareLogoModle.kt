package com.jalvinor.presenter.modle

import com.jalvinor.base.modle.BaseModle

/** The share apps: each is used when installed, else offered for download. */
class ShareLogoModle : BaseModle() {
    /**
     * Null when the answer carries no list.
     */
    var list: List<ListBean>? = null

    class ListBean {
        var shareAppKey: String? = null
        var shareAppPackAge: String? = null
        var appName: String? = null
        var downloadUrl: String? = null
    }
}
