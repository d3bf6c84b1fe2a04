/*
 * Decodes encoded image bytes through Skia into a Compose ImageBitmap, returning null whenever
 * decoding or conversion throws.
 */
package com.norravan.softphone.kmp.platform

import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.toComposeImageBitmap
import org.jetbrains.skia.Image

fun decodeImageBitmap(bytes: ByteArray): ImageBitmap? {
    return try {
        Image.makeFromEncoded(bytes).toComposeImageBitmap()
    } catch (_: Exception) {
        null
    }
}
