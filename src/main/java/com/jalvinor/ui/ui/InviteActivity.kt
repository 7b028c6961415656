/*
 * Runs an invite screen: showInvite, the view callback of the contract, fills the text, the web
 * explanation and one shared ShareBean, and the tap handlers read those fields to share to WeChat,
 * copy a message, open the face-to-face invite screen or open related screens. Share and copy taps
 * do nothing until showInvite has stored shareBean and the needed link, so the order is initData,
 * then the reply, then user taps. A second request rebuilds SharePluginConfig's list of installed
 * share plugins and records up to three missing ones with their download addresses.
 */
package com.jalvinor.ui.ui

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.support.v7.widget.Toolbar
import android.text.TextUtils
import android.view.View
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.webkit.WebView
import android.widget.LinearLayout
import android.widget.TextView

import com.umeng.analytics.MobclickAgent
import com.jalvinor.base.BaseActivity
import com.jalvinor.base.config.GlobalConfig
import com.jalvinor.base.config.MobclickAgentHelper
import com.jalvinor.base.dialog.DialogCallBack
import com.jalvinor.base.dialog.DialogHelper
import com.jalvinor.base.modle.BaseObserver
import com.jalvinor.presenter.api.ApiManager
import com.jalvinor.presenter.constract.InviteContract
import com.jalvinor.presenter.modle.InviteModle
import com.jalvinor.presenter.modle.ShareLogoModle
import com.jalvinor.share.ShareHelper
import com.jalvinor.share.constants.SharePluginConfig
import com.jalvinor.share.modle.ShareBean
import com.jalvinor.share.modle.WCShareBean
import com.jalvinor.ui.R
import com.jalvinor.utils.log.LogUtlis

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlin.random.Random

class InviteActivity : BaseActivity<InviteContract.InvitePresenter>(), InviteContract.InviteView {
    /**
     * Stays null until a successful showInvite; one instance is reused, and each share tap
     * overwrites its shareLink and platform before passing it on.
     */
    private var shareBean: ShareBean? = null
    private var url: String? = null
    /**
     * Link used for the moments share, while url serves friend share, copy and face-to-face.
     */
    private var friendUrl: String? = null
    /**
     * Holds template_msg with commas turned into line breaks, passed to the face-to-face screen.
     */
    private var explain: String? = null


    companion object {
        fun newInstance(context: Context) {
            context.startActivity(Intent(context, InviteActivity::class.java))
        }
    }

    override fun initContentView(): Int {
        return R.layout.activity_invite
    }

    override fun initViews() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        initToorBar(toolbar)
        // Both calls are needed for the page's own background to show behind the HTML content.
        findViewById<WebView>(R.id.webView).setBackgroundColor(Color.TRANSPARENT) // 设置背景色
        findViewById<WebView>(R.id.webView).background.alpha = 0 // 设置填充透明度


        findViewById<LinearLayout>(R.id.wcShareLayout).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                MobclickAgent.onEvent(this@InviteActivity, MobclickAgentHelper.type_6.toString())
                // A tap before the invite reply arrives, or after a reply with no url, returns
                // early and only the analytics event is logged.
                if (shareBean == null || TextUtils.isEmpty(url)) {
                    return
                }
                shareBean?.shareLink = url
                shareBean?.platform = "wechat_friend"
                ShareHelper.getInstance().openShare(this@InviteActivity, shareBean!!)
            }
        })
        findViewById<LinearLayout>(R.id.wcfriendLayout).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                MobclickAgent.onEvent(this@InviteActivity, MobclickAgentHelper.type_7.toString())
                // The moments share uses friendUrl, so nothing happens until it is filled.
                if (shareBean == null || TextUtils.isEmpty(friendUrl)) {
                    return
                }
                shareBean?.shareLink = friendUrl
                shareBean?.platform = "wechat_moments"
                ShareHelper.getInstance().openShare(this@InviteActivity, shareBean!!)
            }
        })
        findViewById<LinearLayout>(R.id.copyLayout).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                MobclickAgent.onEvent(this@InviteActivity, MobclickAgentHelper.type_9.toString())
                if (shareBean == null || TextUtils.isEmpty(url)) {
                    return
                }
                showCopyDialog()
            }
        })
        findViewById<LinearLayout>(R.id.faceLayout).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                MobclickAgent.onEvent(this@InviteActivity, MobclickAgentHelper.type_8.toString())
                // Only url is required here, so this works even if shareBean is null.
                if (TextUtils.isEmpty(url)) {
                    return
                }
                InviteFaceActivity.newInstance(this@InviteActivity, url!!, explain)
            }
        })

        // Does the same as the moments button above but with its own analytics event; this is the
        // view that gets the pulsing animation.
        findViewById<LinearLayout>(R.id.share_wcfriendLayout).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                MobclickAgent.onEvent(this@InviteActivity, MobclickAgentHelper.type_5.toString())
                if (shareBean == null || TextUtils.isEmpty(friendUrl)) {
                    return
                }
                shareBean?.shareLink = friendUrl
                shareBean?.platform = "wechat_moments"
                ShareHelper.getInstance().openShare(this@InviteActivity, shareBean!!)
            }
        })
        findViewById<TextView>(R.id.descriptionView).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                MobclickAgent.onEvent(this@InviteActivity, MobclickAgentHelper.type_10.toString())
                ProblemActivity.newInstance(this@InviteActivity,2)
            }

        })
        findViewById<TextView>(R.id.withdrawBillView).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                ApprenticeListActivity.newInstance(this@InviteActivity)
            }

        })
        // Shrinks the view to 80% of its width and height around its centre.
        val animation = ScaleAnimation(
                1f, 0.8f, 1f, 0.8f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f
        )
        animation.duration = 1500
        // With the default restart mode, each pass shrinks and snaps back, giving 1001 passes of
        // 1.5 s, about 25 minutes.
        animation.repeatCount = 1000 //重复次数
        findViewById<LinearLayout>(R.id.share_wcfriendLayout).startAnimation(animation)
    }

    private fun showCopyDialog() {
        val shareCopy = resources.getStringArray(R.array.invite_copy)
        // Random.nextInt(3) yields 0 to 2, so the invite_copy array needs at least three entries.
        // The fixed bracketed app name inside the text is swapped for GlobalConfig.appName.
        val msg:String =  shareCopy[Random.nextInt(3)].replace("【达中APP】", "【${GlobalConfig.appName}】")
        DialogHelper.showDialog(this, getString(R.string.invite_copy), msg, "复制", getString(R.string.dialog_cancle), false, object : DialogCallBack {
            override fun onNext() {
                val cm = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // Copies the message and link joined by a semicolon, so msg "Join" and url "u"
                // give "Join;u".
                cm.text = "$msg;$url"
                showMsg(getString(R.string.copy_success))
            }

            override fun cancle() {
            }


        })
    }

    override fun initPresenter(): InviteContract.InvitePresenter? {
        return InviteContract.InvitePresenter(this)
    }

    /**
     * Starts two independent requests; their replies may arrive in either order.
     */
    override fun initData() {
        mPresenter?.invite()
        ApiManager.little_tail().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : BaseObserver<ShareLogoModle>() {
            override fun onSuccess(t: ShareLogoModle) {
                val list = t.list
                // A null or empty list keeps the previous wcShareList, and errors are ignored, so
                // a failed call leaves the earlier plugin setup in place.
                if (list != null && !list.isEmpty()) {
                    SharePluginConfig.wcShareList.clear()
                    for (i in list) {
                        // Each entry's shareAppKey, and for missing ones appName and downloadUrl,
                        // must be non-null, or the !! throws inside the callback.
                        if (SharePluginConfig.isPageAvilible(this@InviteActivity, i.shareAppKey!!)) {
                            SharePluginConfig.wcShareList.add(WCShareBean(i.shareAppKey!!, i.shareAppPackAge!!))
                            LogUtlis.e("添加成功 " + i.appName)
                        } else {
                            // 未安装,记录插件名和下载地址
                            LogUtlis.e("添加失败 " + i.appName)
                            // Only the first three missing plugins are recorded; later entries
                            // are still examined for installed ones.
                            if (index >= 3) {
                                continue
                            }
                            SharePluginConfig.sharePluginName[index] = i.appName!!
                            SharePluginConfig.sharePluginUrl[index] = i.downloadUrl!!
                            index++
                        }
                    }

                }

            }

            override fun onError(errorType: Int, msg: String?) {
            }

        })
    }



    /**
     * Next free slot in sharePluginName and sharePluginUrl, kept on the activity; once it reaches
     * 3 no more missing plugins are recorded.
     */
    private var index = 0
    override fun showInvite(modle: InviteModle) {
        // Code 10003 shows the server message in a dialog whose confirm button closes the screen;
        // no data is stored, so every share and copy tap stays inert.
        if (modle.code == 10003){
            DialogHelper.showDialog(this,"",modle.msg,getString(R.string.dialog_positive),"",false,object :DialogCallBack{
                override fun onNext() {
                    finish()
                }

                override fun cancle() {
                }

            })
        }else {
            findViewById<TextView>(R.id.inviteTcLayout).run {
                text = modle.master_tc
            }
            findViewById<TextView>(R.id.awardView).text = modle.award
            // A null base URL makes the explanation HTML load with no origin, so relative links in
            // it do not resolve against a site.
            findViewById<WebView>(R.id.webView).loadDataWithBaseURL(null, modle.explains, "text/html", "utf-8", null)
            // A fresh ShareBean is built on each successful reply, so values from an earlier share
            // tap do not carry over.
            shareBean = ShareBean()
            shareBean?.shareLogo = modle.share?.share_picture
            shareBean?.shareTitle = modle.share?.title
            shareBean?.shareDescribe = modle.share?.content_describe
            shareBean?.shareType = modle.shareType
            url = modle.url
            friendUrl = modle.friend_url
            // For example, "a,b" becomes "a" and "b" on two lines; a null template leaves explain
            // null.
            explain = modle.template_msg?.replace(",","\n")
        }
    }
}
