package app.tv

import android.graphics.Bitmap
import android.graphics.Color
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter

/**
 * The QR code of a link (the tv10/... activation and playlist links), drawn with zxing as a
 * black-on-white bitmap of size x size pixels with a one-module margin.
 */
fun generateQrCode(url: String, size: Int = 512): Bitmap {
    val matrix = QRCodeWriter().encode(url, BarcodeFormat.QR_CODE, size, size, mapOf(EncodeHintType.MARGIN to 1))
    val width = matrix.width
    val height = matrix.height
    val pixels = IntArray(width * height)
    for (y in 0 until height) {
        val row = y * width
        for (x in 0 until width) pixels[row + x] = if (matrix.get(x, y)) Color.BLACK else Color.WHITE
    }
    return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888)
}

/** The 500 x 500 QR matrix of a text (AsyncLoadTask's QR tasks), with the caller's zxing hints. */
fun encodeQr(text: String, hints: Map<EncodeHintType, *>?): com.google.zxing.common.BitMatrix =
    QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 500, 500, hints)
