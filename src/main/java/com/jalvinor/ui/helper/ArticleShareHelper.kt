/*
 * Shares an article in two steps. shareArticle asks where to share, and requestShare fetches the
 * article's share text and link from the server. It then fills in the chosen platform and hands
 * the bean to ShareHelper.openShare. Every request sends the content type last given to
 * setContentType, so it must be set for the article on screen first.
 */
package com.jalvinor.ui.helper

import android.app.Activity
import android.content.Context
import android.widget.Toast
import com.jalvinor.base.dialog.DialogCallBack
import com.jalvinor.base.dialog.DialogHelper
import com.jalvinor.base.modle.BaseObserver
import com.jalvinor.presenter.api.ApiManager
import com.jalvinor.share.ShareHelper
import com.jalvinor.share.modle.ShareBean
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

object ArticleShareHelper {

    /**
     * One value for all callers of this object; it stays 0 until setContentType runs.
     */
    private var mContentType = 0

    fun getInstance() = this

    /** The content type of the article on screen, sent with its share request. */
    fun setContentType(contentType: Int) {
        mContentType = contentType
    }

    /** Asks where to share: WeChat friends or moments. */
    fun shareArticle(articleid: Int, context: Context) {
        // The onNext callback leads to type 1 (friends) and cancle to type 2 (moments).
        DialogHelper.showDialog(context, "", "分享到", "微信好友", "朋友圈", true, object : DialogCallBack {
            override fun onNext() = requestShare(context as Activity, 1, articleid)

            override fun cancle() = requestShare(context as Activity, 2, articleid)
        })
    }

    /** type 1 shares to WeChat friends, 2 to moments. */
    fun requestShare(activity: Activity, type: Int, articleid: Int) {
        ApiManager.share(articleid, mContentType).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<ShareBean>() {
                    override fun onSuccess(o: ShareBean) {
                        // The platform is set on the client because openShare reads it to pick the
                        // scene; any type other than 1 means moments.
                        o.platform = if (type == 1) "wechat_friend" else "wechat_moments"
                        ShareHelper.getInstance().openShare(activity, o)
                    }

                    override fun onError(errorType: Int, msg: String?) {
                        // A failed request only shows the message; no share opens.
                        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show()
                    }
                })
    }
}
