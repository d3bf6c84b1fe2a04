package com.norravan.softphone.core_data.repository

import kotlinx.serialization.Serializable

/**
 * Cached copy of one direction's call statistics.
 */
@Serializable
data class DirectionStatCacheDto(
    val title: String,
    val count: Int,
    val billedTime: String,
    val sumCost: String,
)
