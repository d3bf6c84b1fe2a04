package com.norravan.softphone.core.model.matrix

import kotlinx.serialization.Serializable

/**
 * Read-progress summary: how many have read, out of how many total, with the
 * per-person breakdown.
 */
@Serializable
data class BackofficeFeedReadSummary(
    val read: Int = 0,
    val total: Int = 0,
    val people: List<BackofficeFeedReadPerson> = emptyList(),
)
