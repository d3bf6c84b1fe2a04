/*
 * Groups city, cart and currency values, any of which may be null.
 */
package com.norravan.softphone.core.model.showcase

import androidx.compose.runtime.Immutable

@Immutable data class ShowcaseInfo(
    val cityId: Int?,
    val cartId: Int?,
    val currency: String?,
)
