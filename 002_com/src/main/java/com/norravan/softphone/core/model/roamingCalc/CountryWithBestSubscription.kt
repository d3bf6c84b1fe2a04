/*
 * Pairs a Country with a subscription name and its price.
 */
package com.norravan.softphone.core.model.roamingCalc

import androidx.compose.runtime.Immutable

@Immutable
data class CountryWithBestSubscription(
    val price: Double,
    val subscriptionName: String,
    val country: Country
)
