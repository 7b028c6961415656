/*
 * Profile screen that loads the user's details and WeChat binding state through UserPresenter. It
 * shows them in labelled text views. The presenter answers through showData and callBackBindWc.
 * Binding opens BindWcActivity when gotoBindWC receives a URL. The master-ID field decides whether
 * tapping it opens TeacherActivity. That field is refreshed from an activity result with request
 * code 1.
 */
package com.jalvinor.ui.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.widget.LinearLayout
import android.widget.TextView
import com.umeng.analytics.MobclickAgent
import com.jalvinor.base.BaseActivity
import com.jalvinor.base.config.MobclickAgentHelper
import com.jalvinor.base.utils.GlideUtils
import com.jalvinor.presenter.constract.UserContract
import com.jalvinor.presenter.modle.UserInfoModile
import com.jalvinor.ui.R

class UserInfoActivity : BaseActivity<UserContract.UserPresenter>(), UserContract.UserView {

    override fun initContentView(): Int {
        return R.layout.activity_user_info
    }

    override fun initViews() {
        initToorBar(findViewById(R.id.toolbar))
        findViewById<LinearLayout>(R.id.techerLayout).setOnClickListener {
            // Logs an analytics event for every tap, whether or not the teacher screen opens.
            MobclickAgent.onEvent(this, MobclickAgentHelper.type_19.toString())
            val view = findViewById<TextView>(R.id.techerView)
            // showData writes a three-character placeholder when no master ID is bound, so only
            // text shorter than four characters opens TeacherActivity; a shown ID of four or more
            // characters triggers the refusal message instead.
            if (view.text.length < 4) {
                TeacherActivity.newInstance(this)
            } else {
                showMsg("您的账号已有师傅ID,不能重复拜师")
            }
        }
    }


    override fun initPresenter(): UserContract.UserPresenter? {
        return UserContract.UserPresenter(this)
    }

    override fun initData() {
        mPresenter?.getUserInfo()
        mPresenter?.getBindWC()
    }

    @SuppressLint("SetTextI18n")
    override fun showData(bean: UserInfoModile.DataBean?) {
        // A null bean leaves every field as laid out.
        if (bean == null) return
        //头像
        GlideUtils.loadCircleImage(this, bean.head_avatar, findViewById(R.id.headerImageView))
        //id
        findViewById<TextView>(R.id.userIdView).text = bean.user_id.toString()
        //性别
        findViewById<TextView>(R.id.sexView).text = if (bean.gender == 1) "男" else "女"
        //地址
        findViewById<TextView>(R.id.addressView).text = if (TextUtils.isEmpty(bean.city_name)) "暂未获取到位置信息" else "${bean.province_name}~${bean.city_name}"
        //联系方式
        findViewById<TextView>(R.id.phoneView).text = if (TextUtils.isEmpty(bean.mobile)) "未绑定" else bean.mobile
        //师傅ID
        findViewById<TextView>(R.id.techerView).text = if (bean.first_user_id.toInt() == 0) "未绑定" else bean.first_user_id.toString()
    }

    override fun callBackBindWc(bindStatus: Boolean) {
        findViewById<TextView>(R.id.wcBindView).text = if (bindStatus) "已绑定" else "未绑定"
        //微信绑定
        findViewById<LinearLayout>(R.id.wcBindLayout).setOnClickListener {
            if (!bindStatus)
                mPresenter?.doBindWc()
        }
    }

    /**
     * 绑定微信
     */
    override fun gotoBindWC(msg: String?, url: String?, content: String?) {
        // Without a URL there is nothing to open, so the presenter's message and content are
        // dropped.
        if (TextUtils.isEmpty(url)) {
            return
        }
        BindWcActivity.newInstance(this, url, content)
    }

    /**
     * 更新数据
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (data == null) {
            return
        }
        // Only request code 1 with RESULT_OK updates the master-ID field, using the MODIFYMSG
        // extra; a null intent is ignored above.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            val firstID = data.getStringExtra("MODIFYMSG")
            findViewById<TextView>(R.id.techerView).text = firstID
        }
    }

    companion object {

        fun newInstance(context: Context) {
            val intent = Intent(context, UserInfoActivity::class.java)
            context.startActivity(intent)
        }
    }
}
