package com.norravan.softphone.kmp.presentation.screens.auth.qrCode

import androidx.compose.ui.graphics.ImageBitmap
import com.norravan.softphone.kmp.platform.getQrCode

/**
 * Generates the 720px QR bitmap for a login [code].
 */
internal suspend fun generateQrCodeBitmap(code: String): ImageBitmap? =
    getQrCode().generateQrCode(code, 720)
