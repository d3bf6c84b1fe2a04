/*
 * Bundles three Price values under premium, fix and mobile.
 */
package com.norravan.softphone.core.model.roamingCalc

import androidx.compose.runtime.Immutable

@Immutable
data class OutGoingCallPrice(
    val premium: Price,
    val fix: Price,
    val mobile: Price
)
