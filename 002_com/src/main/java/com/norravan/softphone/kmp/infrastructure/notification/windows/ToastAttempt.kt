package com.norravan.softphone.kmp.infrastructure.notification.windows

/**
 * [result] plus an optional, human-readable [detail] describing it.
 */
data class ToastAttempt(
    val result: ToastResult,
    val detail: String? = null,
)
