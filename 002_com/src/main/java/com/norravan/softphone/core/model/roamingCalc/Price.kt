/*
 * Holds two optional Double prices, and either may be null.
 */
package com.norravan.softphone.core.model.roamingCalc

import androidx.compose.runtime.Immutable

@Immutable
data class Price(
    val price1: Double?,
    val price2: Double?
)
