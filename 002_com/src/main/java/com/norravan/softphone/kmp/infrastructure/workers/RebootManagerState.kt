package com.norravan.softphone.kmp.infrastructure.workers

/**
 * Estado del reboot manager
 */
data class RebootManagerState(
    val isScheduled: Boolean,
    val lastScheduledTime: Long? = null
)
