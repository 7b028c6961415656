/*
 * Shows one article as a scrolling list: a header holding the title, a WebView or video player for
 * the body, share buttons and a recommendation heading, followed by rows of further articles.
 * initData reads the intent extras and asks the presenter for the article, the collect state, the
 * extra articles and the share app list. The presenter answers through showArticleData,
 * showCollect, showMoreArticle and callBackShareLogo. Those callbacks and the click handlers use
 * the fields set in initViews and initData, such as the header views, articleid and money. The
 * pause, back and destroy overrides stop playback and tear down the WebView.
 */
package com.jalvinor.ui.ui

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import cn.jzvd.Jzvd
import cn.jzvd.JzvdStd

import com.app.hubert.guide.NewbieGuide
import com.app.hubert.guide.core.Controller
import com.app.hubert.guide.model.GuidePage
import com.app.hubert.guide.model.HighlightOptions
import com.jalvinor.base.BaseActivity
import com.jalvinor.base.config.GlobalConfig
import com.jalvinor.base.utils.GlideUtils
import com.jalvinor.base.utils.WebViewUtils
import com.jalvinor.presenter.constract.ArticleDetailContract.ArticleDetailPresenter
import com.jalvinor.presenter.constract.ArticleDetailContract.ArticleDetailView
import com.jalvinor.presenter.modle.ArticleDetailModle.ArticleDetailBean
import com.jalvinor.presenter.modle.ShareLogoModle
import com.jalvinor.presenter.modle.bean.ArticleBean
import com.jalvinor.share.constants.SharePluginConfig
import com.jalvinor.share.modle.WCShareBean
import com.jalvinor.ui.R
import com.jalvinor.ui.helper.ArticleShareHelper
import com.jalvinor.ui.ui.adapter.ArticleMoreAdapter
import com.jalvinor.utils.log.LogUtlis

class ArticleDetailActivity : BaseActivity<ArticleDetailPresenter>(), ArticleDetailView {


    /**
     * Comes from the ARTICLEID extra (0 when absent) and is passed to every presenter request and
     * share call.
     */
    private var articleid = 0
    private var contentType: Int = 0
    private var imageUrl = ""
    /**
     * Counts the download slots already filled by callBackShareLogo; it is never reset, so a
     * second callback continues from the slot where the first one stopped.
     */
    private var index = 0
    /**
     * Set only when the guide layout is inflated; the guide's click handler does nothing until
     * then.
     */
    private var mController: Controller? = null
    /**
     * Must be assigned by initData before showMoreArticle reads it, or the lateinit access throws.
     */
    private lateinit var money: String
    private lateinit var adapter: ArticleMoreAdapter
    private lateinit var headerView: View
    private lateinit var recyclerview: RecyclerView
    private lateinit var jzvdStd: JzvdStd
    private lateinit var articleTitleView: TextView
    private lateinit var contentWebView: WebView
    private lateinit var recommendLayout: View
    private lateinit var shareLayout: View
    private lateinit var shareTitleLayout: View
    override fun initContentView(): Int {
        return R.layout.activity_article_detail
    }

    override fun initViews() {
        recyclerview = findViewById(R.id.recyclerview)
        recyclerview.setHasFixedSize(true)
        recyclerview.layoutManager = LinearLayoutManager(this)
        adapter = ArticleMoreAdapter()
        recyclerview.adapter = adapter
        initHeaderView()

        findViewById<ImageView>(R.id.backView).setOnClickListener {
            finish()
        }
        findViewById<LinearLayout>(R.id.shareImageLayout).setOnClickListener {
            ArticleShareHelper.getInstance().shareArticle(articleid,this)
        }

        findViewById<ImageView>(R.id.colloctView).setOnClickListener {
            // The selected state mirrors the collected state set by showCollect, so a selected
            // icon means the article is already collected and a tap asks to remove it; the icon
            // only changes when the presenter calls showCollect back.
            if(findViewById<ImageView>(R.id.colloctView).isSelected){
                mPresenter?.saveArticleNO(articleid)
            }else{
                mPresenter?.saveArticle(articleid)
            }
        }
    }

    override fun showCollect(hasCollect:Boolean) {
        findViewById<ImageView>(R.id.colloctView).isSelected = hasCollect
    }

    override fun showMoreArticle(list: List<ArticleBean>) {
        adapter.setMoney(money)
        adapter.setNewData(list)
        // Only the first item is checked: if its id is 0 or below, for example 0, the
        // recommendation heading is hidden, while any positive id shows it.
        if (list[0].article_id <= 0) {
            recommendLayout.visibility = View.GONE
        } else {
            recommendLayout.visibility = View.VISIBLE
        }
    }

    private fun initHeaderView() {
        try {
            // The header is inflated without a parent and added to the adapter, so it scrolls
            // together with the recommended rows.
            headerView = View.inflate(this, R.layout.article_detail_content_layout, null)
            adapter.addHeaderView(headerView)
            articleTitleView = headerView.findViewById(R.id.articleTitleView)
            contentWebView = headerView.findViewById(R.id.contentWebView)
            recommendLayout = headerView.findViewById(R.id.recommendLayout)
            shareLayout = headerView.findViewById(R.id.shareLayout)
            shareTitleLayout = headerView.findViewById(R.id.shareTitleLayout)
            headerView.findViewById<ImageView>(R.id.wcShareView).setOnClickListener {
                // The two share buttons differ only in the number passed to requestShare, here 1
                // and below 2.
                ArticleShareHelper.getInstance().requestShare(this,1,articleid)
            }
            headerView.findViewById<ImageView>(R.id.wcFriendShareView).setOnClickListener {
                ArticleShareHelper.getInstance().requestShare(this,2,articleid)
            }
            jzvdStd = headerView.findViewById(R.id.videoplayer)
        } catch (e: Exception) {

        }


    }

    @SuppressLint("CheckResult")
    override fun showArticleData(bean: ArticleDetailBean?) {
        if (bean == null) {
            return
        }
        articleTitleView.text = bean.title
        contentType = bean.content_type
        // The share helper gets the content type before the body is rendered, so any later share
        // uses the type of this article.
        ArticleShareHelper.getInstance().setContentType(contentType)
        // 1: html content, 2: video player, 3: embedded video page, 4: external page
        when (contentType) {
            1 -> {
                contentWebView.visibility = View.VISIBLE
                jzvdStd.visibility = View.GONE
                WebViewUtils.initWebView(contentWebView)
                contentWebView.loadDataWithBaseURL(null, WebViewUtils.getNewContent(bean.content), "text/html", "utf-8", null)
            }
            2 -> {
                contentWebView.visibility = View.GONE
                jzvdStd.visibility = View.VISIBLE
                // The video comes from frame_url, and the poster image comes from the IMAGEURL
                // extra rather than from the bean.
                jzvdStd.setUp(bean.frame_url, "", 0)
                GlideUtils.loadImage(this,imageUrl,jzvdStd.posterImageView)
                jzvdStd.startVideo()

            }
            3 -> {
                contentWebView.visibility = View.VISIBLE
                jzvdStd.visibility = View.GONE
                // In this category a type 3 article is opened as a plain page URL, the same as
                // type 4, instead of being wrapped in video markup.
                if (bean.category_id == ArticleBean.HighPrice_TYPE) {
                    showHighArticle(bean.frame_url)
                } else {
                    WebViewUtils.initVedioWebView(contentWebView)
                    var msg = WebViewUtils.getVedioUrl(bean.frame_url)
                    LogUtlis.e("Msg ==$msg")
                    // The markup is built again here; msg above is only used for the log line.
                    contentWebView.loadData(WebViewUtils.getVedioUrl(bean.frame_url), "text/html", "utf-8")
                }
            }
            4 -> {
                contentWebView.visibility = View.VISIBLE
                jzvdStd.visibility = View.GONE
                showHighArticle(bean.frame_url)
            }
            else -> {
            }
        }

    }

    /**
     * The WebViewClient set after loadUrl keeps later link navigation inside this WebView rather
     * than handing it to another app.
     */
    private fun showHighArticle(url: String) {
        WebViewUtils.initWebView(contentWebView)
        contentWebView.loadUrl(url)
        contentWebView.webViewClient = object : WebViewClient() {}

    }

    override fun initPresenter(): ArticleDetailPresenter? {
        return ArticleDetailPresenter(this)
    }

    @SuppressLint("SetTextI18n")
    override fun initData() {
        imageUrl = intent.getStringExtra("IMAGEURL") ?: ""
        // TextUtils.isEmpty is true for both null and "", so a launch through newInstance with an
        // empty money string falls back to GlobalConfig.articlePrice.
        money = intent.getStringExtra("MONEY")
        if(TextUtils.isEmpty(money)){
            money = GlobalConfig.articlePrice
        }
        // For money "0.5" the label reads "+0.5元/位→"; the price view below gets the same text
        // without the arrow.
        findViewById<TextView>(R.id.shareMoneyTitle).setText("+$money"+"元/位→")
        articleid = intent.getIntExtra("ARTICLEID", 0)
        mPresenter?.setMoney(money)
        mPresenter?.requestData(articleid)
        mPresenter?.little_tail()
        findViewById<TextView>(R.id.sharePriceView).setText("+$money"+"元/位")
        val flag = intent.getIntExtra("flag",0)
        // Only the five-argument newInstance can pass a non-zero flag; the shorter overloads
        // always send 0.
        if(flag != 0){
            showGuide()
        }
    }

    companion object {
        /**
         * The shorter overloads fill in an empty image URL and flag 0 and then delegate to the
         * full version.
         */
        fun newInstance(context: Context, articleId: Int, money: String) {
            newInstance(context, articleId, money,"")
        }
        fun newInstance(context: Context, articleId: Int, money: String,url:String?) {
            newInstance(context, articleId, money,url,0)
        }
        fun newInstance(context: Context, articleId: Int, money: String,url:String?,flag:Int) {
            val intent = Intent(context, ArticleDetailActivity::class.java)
            intent.putExtra("ARTICLEID", articleId)
            intent.putExtra("MONEY", money)
            intent.putExtra("IMAGEURL", url)
            intent.putExtra("flag", flag)
            context.startActivity(intent)
        }
    }

    override fun onBackPressed() {
        // When the player handles back itself, the activity stays open.
        if (Jzvd.backPress()) {
            return
        }
        super.onBackPressed()
    }

    override fun onPause() {
        // Reloading the embedded video page on pause resets it, so its playback does not continue
        // in the background.
        if (contentType == 3) {
            contentWebView.reload()
        }
        // The player is visible only for type 2 articles, so videos are released only in that
        // case.
        if(jzvdStd.visibility == View.VISIBLE){
            Jzvd.releaseAllVideos()
        }
        super.onPause()
    }

    override fun onDestroy() {
        destroyWebView()
        super.onDestroy()

    }

    private fun destroyWebView() {
        // The WebView is blanked, its history cleared and it is detached from its parent before
        // destroy, because destroy is meant to be called only once the view is out of the view
        // hierarchy.
        contentWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null)
        contentWebView.clearHistory()
        val parent = contentWebView.parent as ViewGroup
        parent.removeView(contentWebView)
        contentWebView.destroy()
    }

    private fun showGuide() {
        // A tap on the highlighted share button starts the share and removes the guide, but only
        // once the guide layout has supplied mController.
        val highlightOptions = HighlightOptions.Builder()
                .setOnClickListener {
                    if (mController != null) {
                        ArticleShareHelper.getInstance().shareArticle(articleid, this@ArticleDetailActivity)
                        mController?.remove()
                    }
                }.build()
        // alwaysShow makes the guide appear on every launch with a non-zero flag, and
        // setEverywhereCancelable(false) stops taps outside the highlight from closing it.
        NewbieGuide.with(this)
                .setLabel("guide_articledetail_layout")
                .alwaysShow(true)
                .addGuidePage(
                        GuidePage.newInstance()
                                .addHighLightWithOptions(findViewById<LinearLayout>(R.id.shareImageLayout), highlightOptions)
                                .setLayoutRes(R.layout.guide_articleldetail_layout)
                                .setOnLayoutInflatedListener { _, controller -> this@ArticleDetailActivity.mController = controller }
                                .setEverywhereCancelable(false)
                )
                .show()

    }

    override fun callBackShareLogo(modle: ShareLogoModle?) {
        if(modle == null){
            return
        }
        val lists = modle.list
        if(lists == null || lists.isEmpty()){
            return
        }
        // The list is cleared first, so repeated callbacks replace the share targets instead of
        // adding duplicates.
        SharePluginConfig.wcShareList.clear()
        // installed share apps are used directly, missing ones are offered for download (at most three)
        lists.forEach {
            // An app counts as installed when isPageAvilible accepts its key; its key and package
            // are then added as a direct share target.
            if(SharePluginConfig.isPageAvilible(this,it.shareAppKey!!)){
                SharePluginConfig.wcShareList.add(WCShareBean(it.shareAppKey!!,it.shareAppPackAge!!))
                LogUtlis.e("添加成功 "+it.appName)
            }else{
                LogUtlis.e("添加失败 "+it.appName)
                if(index >= 3){
                    // Once three download slots are taken, further missing apps are skipped; the
                    // remaining entries are still checked for installed ones.
                    return@forEach
                }
                // The slot at index is written and index then moves on; for example, two missing
                // apps fill slots 0 and 1 and leave index at 2.
                SharePluginConfig.sharePluginName[index] = it.appName!!
                SharePluginConfig.sharePluginUrl[index] = it.downloadUrl!!
                index++
            }
        }

    }

}
