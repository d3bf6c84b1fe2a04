/*
 * Immutable value for one SMS record: date-time text, sender, recipient, count and cost.
 */
package com.norravan.softphone.core.model.lk

data class SmsDetail(
    val dateTime: String,
    val from: String,
    val to: String,
    val count: Int,
    val cost: Double
)
