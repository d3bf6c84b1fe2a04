/*
 * Turns a BufferedImage into the row-major array of gray values that ZXing reads, computing all of
 * them once in the constructor; getRow then copies from that array and getMatrix hands it out
 * directly, without copying.
 */
package com.norravan.softphone.kmp.platform

import com.google.zxing.LuminanceSource

import java.awt.image.BufferedImage

internal class BufferedImageLuminanceSource(image: BufferedImage) : LuminanceSource(image.width, image.height) {
    private val luminances: ByteArray
    init {
        val width = image.width
        val height = image.height
        val pixels = IntArray(width * height)
        image.getRGB(0, 0, width, height, pixels, 0, width)
        luminances = ByteArray(width * height)
        for (index in pixels.indices) {
            val rgb = pixels[index]
            val red = (rgb shr 16) and 0xff
            val green = (rgb shr 8) and 0xff
            val blue = rgb and 0xff
            // Green counts twice, so white (255, 255, 255) gives 1020 / 4 = 255, stored as the
            // signed byte -1.
            luminances[index] = ((red + 2 * green + blue) / 4).toByte()
        }
    }

    override fun getRow(y: Int, row: ByteArray?): ByteArray {
        if (y < 0 || y >= height) {
            throw IllegalArgumentException("Requested row is outside the image: $y")
        }
        // Reuses the caller's buffer only if it can hold a full row; otherwise it allocates a new
        // one.
        val rowData = if (row == null || row.size < width) ByteArray(width) else row
        System.arraycopy(luminances, y * width, rowData, 0, width)
        return rowData
    }

    override fun getMatrix(): ByteArray {
        return luminances
    }
}
