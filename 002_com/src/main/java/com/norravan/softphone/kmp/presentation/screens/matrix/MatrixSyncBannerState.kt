/*
 * Enumerates what the sync banner shows; toBannerState maps connection states onto it.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix

enum class MatrixSyncBannerState {
    HIDDEN,
    CONNECTING,
    SYNCING,
    OFFLINE,
}
