package com.jalvinor.presenter.modle

import com.jalvinor.base.modle.BaseModle

/** The index links of the main screen. */
class AdConfigModle : BaseModle() {
    /**
     * Null when the answer has no list.
     */
    var list: List<ListBean>? = null

    class ListBean {
        var title: String? = null
        var msg: String? = null
        var type = 0
        var url: String? = null
    }
}
