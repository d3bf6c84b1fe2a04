/*
 * Describes one internet session record: timestamp string, session, megabytes used and cost.
 */
package com.norravan.softphone.core.model.lk

data class InternetDetail(
    val dateTime: String,
    val session: String,
    val quantityMb: Double,
    val cost: Double,
)
