/*
 * Answer of the invite call. For a 10003 answer, InvitePresenter builds one itself with only code
 * and msg set, leaving these fields null.
 */
package com.jalvinor.presenter.modle

import com.jalvinor.base.modle.BaseModle

class InviteModle : BaseModle() {
    var master_tc: String? = null
    var award: String? = null
    var explains: String? = null
    var share: Share? = null
    var shareType = 0
    var url: String? = null
    var friend_url: String? = null
    var template_msg: String? = null

    class Share {
        var share_picture: String? = null
        var title: String? = null
        var content_describe: String? = null
    }
}
