/*
 * Pairs a direction title and count with billed time and cost, both kept as strings.
 */
package com.norravan.softphone.core.model.lk

data class DirectionStat(
    val title: String,
    val count: Int,
    val billedTime: String,
    val sumCost: String,
)
