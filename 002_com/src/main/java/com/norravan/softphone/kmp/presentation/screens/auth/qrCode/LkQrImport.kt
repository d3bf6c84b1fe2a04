package com.norravan.softphone.kmp.presentation.screens.auth.qrCode

import androidx.compose.runtime.Immutable

/**
 * QR import actions for the sign-in screen: paste a capture from the clipboard ([onPaste]) or open an
 * image file ([onOpenImage]).
 */
@Immutable
data class LkQrImport(
    /** True while the login is loading. */
    val busy: Boolean,
    val onPaste: () -> Unit,
    val onOpenImage: () -> Unit,
)
