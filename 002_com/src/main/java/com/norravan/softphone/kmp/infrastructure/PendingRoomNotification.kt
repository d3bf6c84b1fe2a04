package com.norravan.softphone.kmp.infrastructure

/** Pending room notification: message count and preview texts. */
private data class PendingRoomNotification(
    val count: Int,
    val previews: List<String>,
)
