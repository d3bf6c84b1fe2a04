/*
 * Holds one number offer: display text, numeric Long form, price, currency symbol and region id.
 */
package com.norravan.softphone.core.model.showcase

import androidx.compose.runtime.Immutable

@Immutable
data class ShowcasePhoneNumber(
    val formattedPhoneNumber: String,
    val voipNumber: Long,
    val price: Double,
    val currencySymbol: String,
    val regionId: Int
)
