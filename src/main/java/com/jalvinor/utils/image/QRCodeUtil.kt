/*
 * Draws content as a QR bitmap, or returns null when encoding or drawing throws.
 */
package com.jalvinor.utils.image

import android.graphics.Bitmap
import android.graphics.Color
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter

object QRCodeUtil {

    fun createQRCodeBitmap(content: String, width: Int, height: Int): Bitmap? = try {
        val matrix = QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height)
        // Index it is column it % width and row it / width: with width 200, index 405 is column 5,
        // row 2.
        val pixels = IntArray(width * height) { if (matrix[it % width, it / width]) Color.BLACK else Color.WHITE }
        Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888)
    } catch (e: Exception) {
        null
    }
}
