package com.jalvinor.share.constants

import android.content.Context
import android.content.pm.PackageManager
import com.jalvinor.share.modle.WCShareBean

object SharePluginConfig {
    /** The installed share apps. */
    val wcShareList = ArrayList<WCShareBean>()
    /** Share apps that are not installed, offered for download: at most three names and addresses. */
    val sharePluginName = arrayOf("", "", "")
    /**
     * Same length as sharePluginName, matched index for index.
     */
    val sharePluginUrl = arrayOf("", "", "")

    /**
     * True when the package is installed; an unknown name throws NameNotFoundException, read as
     * false.
     */
    fun isPageAvilible(context: Context, packageName: String): Boolean = try {
        context.packageManager.getPackageInfo(packageName, 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }
}
