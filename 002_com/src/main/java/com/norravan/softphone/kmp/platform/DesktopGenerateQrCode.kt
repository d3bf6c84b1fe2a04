/*
 * Encodes a token as a QR code with ZXing, paints the code as black-on-white pixels, and wraps
 * those pixels in a Skia raster image that Compose can draw. Any exception from encoding or image
 * creation is printed and gives a null result.
 */
package com.norravan.softphone.kmp.platform

import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.toComposeImageBitmap

import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter

object DesktopGenerateQrCode : GenerateQrCode {
    override suspend fun generateQrCode(token: String, size: Int): ImageBitmap? {
        return try {
            val writer = QRCodeWriter()
            // The matrix can be larger than size when the code needs more modules, so the width
            // and height below come from the matrix, not from size.
            val bitMatrix = writer.encode(token, BarcodeFormat.QR_CODE, size, size)

            // Create a raw byte array for the image
            val width = bitMatrix.width
            val height = bitMatrix.height
            val pixels = IntArray(width * height)
            for (y in 0 until height) for (x in 0 until width) {
                // Opaque black for set modules and opaque white otherwise, packed as ARGB ints.
                pixels[y * width + x] = if (bitMatrix[x, y]) 0xFF000000.toInt() else 0xFFFFFFFF.toInt()
            }

            // Convert IntArray to ByteArray
            val byteArray = ByteArray(pixels.size * 4)
            for (i in pixels.indices) {
                val color = pixels[i]
                // Unpacks each ARGB int into R, G, B, A bytes; for example, black 0xFF000000
                // becomes 0, 0, 0, 255.
                byteArray[i * 4] = (color shr 16 and 0xFF).toByte() // R
                byteArray[i * 4 + 1] = (color shr 8 and 0xFF).toByte() // G
                byteArray[i * 4 + 2] = (color and 0xFF).toByte() // B
                byteArray[i * 4 + 3] = (color shr 24 and 0xFF).toByte() // A
            }

            // Create Skia Image from byte array
            val imageInfo =
                    org.jetbrains.skia.ImageInfo.makeN32(
                            width,
                            height,
                            org.jetbrains.skia.ColorAlphaType.UNPREMUL
                    )
            // The row stride is width * 4 because each pixel takes four bytes.
            val skiaImage = org.jetbrains.skia.Image.makeRaster(imageInfo, byteArray, width * 4)

            skiaImage.toComposeImageBitmap()
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}
