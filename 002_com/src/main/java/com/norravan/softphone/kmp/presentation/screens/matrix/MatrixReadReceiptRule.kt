package com.norravan.softphone.kmp.presentation.screens.matrix

/**
 * Whether a read receipt should be sent: the window is focused and the last
 * visible index has reached the newest message.
 */
fun shouldSendReadReceipt(
    lastVisibleIndex: Int,
    latestIndex: Int?,
    windowFocused: Boolean,
): Boolean = windowFocused && latestIndex != null && latestIndex >= 0 && lastVisibleIndex >= latestIndex
