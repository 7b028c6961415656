/*
 * Opens the apk file through an ACTION_VIEW intent with the package-archive type. The new-task
 * flag lets a non-activity context start it, and a null context does nothing.
 */
package com.jalvinor.version

import android.content.Context
import android.content.Intent
import android.net.Uri
import java.io.File

object InstallApkUtils {

    /** Hands the apk file to the package installer. */
    fun installApk(context: Context?, file: File) {
        context?.startActivity(Intent(Intent.ACTION_VIEW)
                .setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
