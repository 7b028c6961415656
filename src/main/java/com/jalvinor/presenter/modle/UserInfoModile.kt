/*
 * Response models: UserInfoModile carries the user's profile under data (ids, gender, region,
 * phone, avatar), and BindWcModle says whether WeChat is bound plus a page url and content.
 */
package com.jalvinor.presenter.modle

import com.jalvinor.base.modle.BaseModle

class UserInfoModile : BaseModle() {
    var data: DataBean? = null

    class DataBean {
        var head_avatar: String? = null
        var user_id = 0
        var gender = 0
        var province_name: String? = null
        var city_name: String? = null
        var mobile: String? = null
        var first_user_id = 0L
    }
}

/** The WeChat binding: its status, and the page that binds. */
class BindWcModle : BaseModle() {
    var bind = false
    var url: String? = null
    var content: String? = null
}
