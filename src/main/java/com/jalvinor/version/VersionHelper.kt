/*
 * Checks a server-side version number against the installed app and runs the update flow that
 * follows. The version request's answer arrives on the main thread and either reports no update or
 * shows a dialog whose buttons depend on the update type. Types 0 and 1 open the download address
 * in a browser, while types 3 and 4 download it through RxDownload with a progress dialog, then
 * install and finish the activity. The activity saved by checkUpdateVersion is shared by later
 * steps, so it must run before any download.
 */
package com.jalvinor.version

import android.annotation.SuppressLint
import android.support.v7.app.AppCompatActivity
import android.text.TextUtils
import android.view.View
import android.widget.ProgressBar
import com.jalvinor.base.BaseApplication
import com.jalvinor.base.dialog.CustomerDialogHelper
import com.jalvinor.base.dialog.DialogCallBack
import com.jalvinor.base.dialog.DialogHelper
import com.jalvinor.base.modle.BaseObserver
import com.jalvinor.utils.app.VersionUtils
import com.jalvinor.utils.browser.BrowserUtils
import com.jalvinor.utils.log.LogUtlis
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import zlc.season.rxdownload3.RxDownload
import zlc.season.rxdownload3.core.Status
import zlc.season.rxdownload3.core.Succeed
import zlc.season.rxdownload3.extension.ApkInstallExtension

@SuppressLint("StaticFieldLeak")
object VersionHelper {
    /**
     * Null means no progress dialog is showing; it is set on the first download status and cleared
     * after success, so the next download inflates a fresh layout.
     */
    private var progressLayout: View? = null
    private var mContext: AppCompatActivity? = null
    private var downloadUrl = ""
    private var disposable: Disposable? = null
    private var currentStatus = Status()
    /**
     * Set by either request callback so the 8-second fallback knows an answer already arrived.
     */
    private var hasData = false

    @SuppressLint("CheckResult")
    fun checkUpdateVersion(context: AppCompatActivity, mCallBack: VersionCallback) {
        this.mContext = context
        // Reset on every check so an earlier check's answer does not suppress this check's
        // fallback.
        hasData = false
        try {
            VersionManager.versions()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : BaseObserver<VersionModle>() {
                        override fun onSuccess(o: VersionModle) {
                            hasData = true
                            // A remote version of 12 against a local 11 shows the dialog; an equal
                            // or lower remote version reports noUpdata.
                            if (o.versions > VersionUtils.getLocalVersion(context)) {
                                showUpdataVersionDialog(context, o.type, o.describe, o.url, mCallBack)
                            } else {
                                mCallBack.noUpdata()
                            }
                        }

                        override fun onError(errorType: Int, msg: String?) {
                            hasData = true
                            msg?.let {
                                LogUtlis.e(msg)
                            }
                            mCallBack.cancleUpdata()
                        }
                    })
        } catch (e: Exception) {
        } finally {
            // Fallback when the version request has not answered in time, on the main thread like the answer
            Observable.timer(8, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe {
                if (!hasData) {
                    mCallBack.cancleUpdata()
                }
            }
        }
    }

    internal fun showUpdataVersionDialog(context: AppCompatActivity, type: Int, describe: String?, url: String?, mCallBack: VersionCallback?) {
        // Types 0 and 3 get a cancel button that calls cancleUpdata; every other type labels that
        // button as leaving the app and calls exitApp.
        DialogHelper.showDialog(context, "", describe, "立即更新", if (type == 0 || type == 3) "取消" else "退出应用", false, object : DialogCallBack {
            override fun cancle() {
                if (type == 0 || type == 3) {
                    mCallBack?.cancleUpdata()
                } else {
                    mCallBack?.exitApp()
                }
            }

            override fun onNext() {
                // Any other type, such as 2, does nothing when update is confirmed.
                when (type) {
                    0 -> BrowserUtils.openBrowser(context, url)
                    1 -> BrowserUtils.openBrowser(context, url)
                    3 -> doDownload(url)
                    4 -> doDownload(url)
                    else -> {
                    }
                }
            }

        })
    }

    internal fun doDownload(url: String?) {
        url?.let {
            // An empty address is ignored, leaving any earlier download state untouched.
            if (TextUtils.isEmpty(url)) return
            downloadUrl = it
            // Drops the previous status subscription so only one stream drives the progress
            // dialog.
            disposable?.dispose()
            disposable = RxDownload.create(downloadUrl)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { status ->
                        currentStatus = status
                        setProgress(status)
                    }
            // create only yields status updates; start is what begins the transfer.
            RxDownload.start(downloadUrl).subscribe()
        }
    }

    internal fun setProgress(status: Status) {
        // The first status inflates and shows the dialog, which needs mContext from
        // checkUpdateVersion.
        if (progressLayout == null) {
            progressLayout = View.inflate(BaseApplication.context, R.layout.dialog_progress_layout, null)
            progressLayout?.findViewById<ProgressBar>(R.id.progress)?.max = status.totalSize.toInt()
            progressLayout?.findViewById<ProgressBar>(R.id.progress)?.progress = status.downloadSize.toInt()
            CustomerDialogHelper.showDialog(mContext!!, progressLayout, false)
        }
        // Byte counts are cast to Int for the ProgressBar.
        progressLayout?.findViewById<ProgressBar>(R.id.progress)?.max = status.totalSize.toInt()
        progressLayout?.findViewById<ProgressBar>(R.id.progress)?.progress = status.downloadSize.toInt()
        // On success the file is installed, the dialog is closed and the layout is dropped.
        if (status is Succeed) {
            install()
            CustomerDialogHelper.closeDialog()
            progressLayout = null
        }
    }

    private fun install() {
        if (TextUtils.isEmpty(downloadUrl)) {
            return
        }
        // Waits on the calling thread until RxDownload returns the stored file.
        val file = RxDownload.file(downloadUrl).blockingGet()

        // A missing or zero-length file starts the download again instead of installing.
        if (file == null || !file.exists() || file.length() <= 0) {
            doDownload(downloadUrl)
            return
        }
        try {
            // If the install extension throws, InstallApkUtils is tried; either way the activity
            // is finished.
            RxDownload.extension(downloadUrl, ApkInstallExtension::class.java).subscribe()
        } catch (e: Exception) {
            try {
                InstallApkUtils.installApk(mContext, file)
            } catch (e: Exception) {
            }
        } finally {
            mContext?.finish()
        }
    }

    /**
     * cancleUpdata covers dismissal, request failure and timeout; noUpdata means the server
     * version is not newer; exitApp means a required update was refused.
     */
    interface VersionCallback {
        fun cancleUpdata()
        fun noUpdata()
        fun exitApp()
    }
}
