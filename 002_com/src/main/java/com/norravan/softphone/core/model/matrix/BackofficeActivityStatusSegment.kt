package com.norravan.softphone.core.model.matrix

/**
 * Один непрерывный сегмент LK-статусной дорожки для одного человека.
 */
data class BackofficeActivityStatusSegment(
    val from: String,
    val to: String,
    val status: BackofficeLkStatus,
)
