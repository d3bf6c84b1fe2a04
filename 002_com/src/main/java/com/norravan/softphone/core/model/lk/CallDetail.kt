/*
 * Immutable record of one call; only cost is numeric, the rest are strings.
 */
package com.norravan.softphone.core.model.lk

data class CallDetail(
    val dateTime: String,
    val direction: String,
    val from: String,
    val to: String,
    val billedTime: String,
    val cost: Double,
)
