/*
 * Screen for registering or resetting a password, chosen by the TYPE extra that newInstance sets.
 * Button presses read the text fields and call RegisterPresenter, which reports back through the
 * countdown callbacks and callBackfinish. The text code button stays disabled while the presenter
 * reports seconds left.
 */
package com.jalvinor.login.ui.ui

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.EditText
import com.jalvinor.base.BaseActivity
import com.jalvinor.login.presenter.contract.RegisterContract
import com.jalvinor.ui.R

/** Registers a mobile, or sets a new password for it; both with a text code. */
class RegisterActivity : BaseActivity<RegisterContract.RegisterPresenter>(), RegisterContract.RegisterView {

    private var mType = REGISTER_TYPE

    override fun initContentView(): Int = R.layout.activity_login

    override fun initPresenter(): RegisterContract.RegisterPresenter? = RegisterContract.RegisterPresenter(this)

    override fun initViews() {
        // A missing extra means REGISTER_TYPE. The title is changed before initToorBar and the
        // submit label read it, so both show the new title.
        mType = intent.getIntExtra("TYPE", REGISTER_TYPE)
        if (mType == PASSWORD_TYPE) title = "找回密码"
        initToorBar(findViewById(R.id.toolbar))
        findViewById<View>(R.id.loginLayout).visibility = View.GONE
        findViewById<Button>(R.id.codeButton).setOnClickListener { mPresenter?.requestMobileCode(text(R.id.mobileView), mType) }
        findViewById<Button>(R.id.submitButton).text = title
        findViewById<Button>(R.id.submitButton).setOnClickListener {
            if (mType == REGISTER_TYPE) {
                mPresenter?.doRegister(text(R.id.mobileView), text(R.id.codeView), text(R.id.passwordView), "0")
            } else {
                mPresenter?.resetPassword(text(R.id.mobileView), text(R.id.codeView), text(R.id.passwordView))
            }
        }
    }

    override fun initData() {}

    private fun text(id: Int): String = findViewById<EditText>(id).text.toString()

    /**
     * Each tick disables the button and shows the seconds, so 42 appears as "42s".
     */
    override fun updataMobileCodeStatus(time: Long) {
        findViewById<Button>(R.id.codeButton).isEnabled = false
        findViewById<Button>(R.id.codeButton).text = "${time}s"
    }

    override fun endMobileCode() {
        findViewById<Button>(R.id.codeButton).isEnabled = true
        findViewById<Button>(R.id.codeButton).text = "获取验证码"
    }

    override fun callBackfinish() {
        finish()
    }

    override fun onDestroy() {
        // The presenter's timer is closed while it is still attached, before super.onDestroy
        // detaches it.
        mPresenter?.closeTimer()
        super.onDestroy()
    }

    companion object {
        /**
         * TYPE values: 1 registers and 2 resets a password. Any other value takes the reset path
         * on submit but keeps the default title.
         */
        const val REGISTER_TYPE = 1
        const val PASSWORD_TYPE = 2

        fun newInstance(context: Context, type: Int) {
            context.startActivity(Intent(context, RegisterActivity::class.java).putExtra("TYPE", type))
        }
    }
}
