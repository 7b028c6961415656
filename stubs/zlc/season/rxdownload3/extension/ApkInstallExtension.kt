// Stand-in for RxDownload3's extensions (not served here): ApkInstallExtension opens the package installer.
package zlc.season.rxdownload3.extension

import android.content.Context
import android.content.Intent
import android.net.Uri
import java.io.File

interface Extension { fun apply(context: Context, file: File) }

class ApkInstallExtension : Extension {
    override fun apply(context: Context, file: File) = context.startActivity(
        Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive")
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
}
