/*
 * Immutable record of eight Double amounts, one per balance category; it computes no totals.
 */
package com.norravan.softphone.core.model.lk

data class DetailedBalanceOverview(
    val refill: Double,
    val bonus: Double,
    val calls: Double,
    val sms: Double,
    val internet: Double,
    val subscriptionFee: Double,
    val other: Double,
    val currentDay: Double,
)
