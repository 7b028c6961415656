package com.jalvinor.utils.image

import android.content.Context
import android.graphics.Bitmap
import java.io.File

object ImageUtils {

    /** Saves the bitmap as a JPEG in the app's files; the file's path, or null when it fails. */
    fun saveImageToFile(context: Context, bitmap: Bitmap, name: String): String? = try {
        // Falls back to internal files when external storage is unavailable.
        val file = File(context.getExternalFilesDir(null) ?: context.filesDir, name)
        // Quality 90; an existing file of that name is overwritten.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        file.absolutePath
    } catch (e: Exception) {
        null
    }
}
