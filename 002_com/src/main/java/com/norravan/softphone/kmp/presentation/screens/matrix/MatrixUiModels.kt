/*
 * Holds shared Matrix UI constants and maps connection states onto the sync banner.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix

import com.norravan.softphone.core.model.matrix.MatrixConnectionState

/** Quick emoji reactions. */
val MATRIX_QUICK_REACTIONS = listOf("👍", "❤️", "😂", "😮", "😢", "🙏")

/**
 * Only a connected state hides the banner; initialized shows syncing, while disconnected and error
 * both show offline.
 */
fun MatrixConnectionState.toBannerState(): MatrixSyncBannerState = when (this) {
    is MatrixConnectionState.Connected -> MatrixSyncBannerState.HIDDEN
    is MatrixConnectionState.Connecting -> MatrixSyncBannerState.CONNECTING
    is MatrixConnectionState.Initialized -> MatrixSyncBannerState.SYNCING
    is MatrixConnectionState.Disconnected -> MatrixSyncBannerState.OFFLINE
    is MatrixConnectionState.Error -> MatrixSyncBannerState.OFFLINE
}
