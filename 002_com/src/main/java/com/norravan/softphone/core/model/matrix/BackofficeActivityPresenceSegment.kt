package com.norravan.softphone.core.model.matrix

/**
 * Один непрерывный кусок дорожки присутствия в мессенджере. [presence] —
 * строковый код, а не enum.
 */
data class BackofficeActivityPresenceSegment(
    val from: String,
    val to: String,
    val presence: String,
)
