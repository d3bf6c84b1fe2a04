/*
 * Encodes a Compose ImageBitmap to PNG bytes through Skia, returning null when encoding yields no
 * data or throws.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix.catalog

import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asSkiaBitmap
import org.jetbrains.skia.EncodedImageFormat
import org.jetbrains.skia.Image

fun encodeGroupIconPng(image: ImageBitmap): ByteArray? = try {
    Image.makeFromBitmap(image.asSkiaBitmap()).encodeToData(EncodedImageFormat.PNG)?.bytes
} catch (e: Exception) {
    // prepareGroupIcon turns this null, like an empty result, into a READ refusal.
    null
}
