/*
 * Pairs one date string with separate incoming and outgoing statistics sides.
 */
package com.norravan.softphone.core.model.matrix

data class BackofficeUserStatsDay(
    val date: String,
    val incoming: BackofficeUserStatsSide,
    val outgoing: BackofficeUserStatsSide,
)
