package com.norravan.softphone.kmp.infrastructure

/**
 * Cross-platform representation of a call notification; [isCallWaiting] marks a call that rings
 * while another one is in progress.
 */
data class CallNotificationData(
    val callId: String,
    val remoteContactNameOrDisplayName: String,
    val remoteContactThumbnailPath: String? = null,
    val isCallWaiting: Boolean = false,
)
