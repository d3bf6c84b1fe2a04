/*
 * Contract turning a token into a nullable QR ImageBitmap, size defaulting to 200.
 */
package com.norravan.softphone.kmp.platform

import androidx.compose.ui.graphics.ImageBitmap

interface GenerateQrCode {
    suspend fun generateQrCode(token: String, size: Int = 200): ImageBitmap?
}
