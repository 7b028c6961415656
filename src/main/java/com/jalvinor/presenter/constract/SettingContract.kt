/*
 * Settings presenter. It measures and clears the cache directory on the calling thread, reads the
 * app version, and logs out through the server.
 */
package com.jalvinor.presenter.constract

import android.content.Context
import com.jalvinor.base.config.GlobalConfig
import com.jalvinor.base.mvp.BaseMvpPresenter
import com.jalvinor.base.mvp.BaseMvpView
import com.jalvinor.login.presenter.modle.bean.LoginStatusBean
import com.jalvinor.presenter.api.ApiManager
import com.jalvinor.utils.rx.RxBus
import java.io.File

interface SettingContract {

    interface SettingView : BaseMvpView {

        fun callBackCache(cache: String)

        fun callBackVersion(versions: String)

        fun callBackLogout(msg: String?)
    }

    class SettingPresenter(private val v: SettingView) : BaseMvpPresenter(v) {

        /** The size of the app's cache files, e.g. "12.5KB". */
        fun initCache(context: Context) {
            // Sums the sizes of files only, found recursively. For example, 500 gives "500B", 1536
            // gives "1.5KB", and 3145728, which is past 1 shl 20, gives "3.0MB".
            val size = context.cacheDir.walk().filter { it.isFile }.sumOf { it.length() }
            v.callBackCache(when {
                size >= 1 shl 20 -> String.format("%.1fMB", size / 1048576.0)
                size >= 1024 -> String.format("%.1fKB", size / 1024.0)
                else -> "${size}B"
            })
        }

        fun clearCache(context: Context) {
            // Deletes what is inside the cache directory but keeps the directory itself, then
            // remeasures so the view shows the new size.
            context.cacheDir.listFiles()?.forEach(File::deleteRecursively)
            initCache(context)
        }

        fun getVersion(context: Context) {
            v.callBackVersion(context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: "")
        }

        fun doLogout() = request(ApiManager.logout()) {
            // These steps run only while the view is attached, since request skips success
            // otherwise.
            GlobalConfig.login_ToKen = null
            RxBus.post(LoginStatusBean(3))
            v.callBackLogout(it.msg)
        }
    }
}
