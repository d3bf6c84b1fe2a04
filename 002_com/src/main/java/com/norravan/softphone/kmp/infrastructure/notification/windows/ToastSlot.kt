package com.norravan.softphone.kmp.infrastructure.notification.windows

/**
 * A toast's identity slot: its [tag] and [group].
 */
data class ToastSlot(val tag: String, val group: String)
