/*
 * The submit button sends the id typed in teacherIdView to bind_master. On success the screen
 * returns RESULT_OK with that id and closes. On error it shows the error through showErr and stays
 * open for another try. It is started for result with request code 1, so the caller gets the id in
 * onActivityResult.
 */
package com.jalvinor.ui.ui

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import com.jalvinor.base.BaseActivity
import com.jalvinor.base.modle.BaseModle
import com.jalvinor.base.modle.BaseObserver
import com.jalvinor.presenter.api.ApiManager
import com.jalvinor.ui.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/** Binds a master by id; the bound id goes back as "MODIFYMSG". */
class TeacherActivity : BaseActivity<Nothing>() {

    override fun initContentView(): Int = R.layout.activity_teacher

    override fun initPresenter(): Nothing? = null

    override fun initViews() {
        initToorBar(findViewById(R.id.toolbar))
        findViewById<View>(R.id.submitButton).setOnClickListener { bindMaster() }
    }

    override fun initData() {}

    private fun bindMaster() {
        // Read at click time, exactly as typed; nothing checks it before sending.
        val firstId = findViewById<EditText>(R.id.teacherIdView).text.toString()
        ApiManager.bind_master(firstId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<BaseModle>() {
                    override fun onSuccess(o: BaseModle) {
                        // The id that was sent goes back, not a value from the reply.
                        setResult(Activity.RESULT_OK, Intent().putExtra("MODIFYMSG", firstId))
                        finish()
                    }

                    override fun onError(errorType: Int, msg: String?) {
                        showErr(errorType, msg)
                    }
                })
    }

    companion object {
        /**
         * Needs an Activity for startActivityForResult; the caller matches request code 1.
         */
        fun newInstance(activity: Activity) = activity.startActivityForResult(Intent(activity, TeacherActivity::class.java), 1)
    }
}
