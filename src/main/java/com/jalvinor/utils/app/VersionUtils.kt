/*
 * Returns the installed build's versionCode from the package manager.
 */
package com.jalvinor.utils.app

import android.content.Context

object VersionUtils {

    fun getLocalVersion(context: Context): Int =
            context.packageManager.getPackageInfo(context.packageName, 0).versionCode
}
