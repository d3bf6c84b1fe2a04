/*
 * Pairs an id with a statistics period number and its currency.
 */
package com.norravan.softphone.core.model.simCard

import androidx.compose.runtime.Immutable

@Immutable
data class StatTariffPeriod(
    val id: String,
    val statPeriod: Int,
    val currency: String,
)
