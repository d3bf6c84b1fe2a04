/*
 * Pairs a room ID with a local notification kind as a value-equal key.
 */
package com.norravan.softphone.kmp.infrastructure

import com.norravan.softphone.kmp.platform.LocalNotificationKind

private data class NotificationBucket(
    val roomId: String,
    val kind: LocalNotificationKind,
)
