package com.norravan.softphone.kmp.presentation.screens.matrix.messages

import androidx.compose.ui.graphics.ImageBitmap
import com.norravan.softphone.kmp.platform.decodeImageBitmap

/**
 * Decodes encoded image [bytes] to a bitmap, returning `null` instead of throwing when decoding fails.
 */
internal fun decodeMessageBitmap(bytes: ByteArray): ImageBitmap? =
    try {
        // Any Throwable, errors included, becomes a null bitmap instead of propagating.
        decodeImageBitmap(bytes)
    } catch (e: Throwable) {
        null
    }
