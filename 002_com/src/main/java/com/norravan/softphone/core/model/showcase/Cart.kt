/*
 * Holds one cart: its id, two price totals as supplied, and its items.
 */
package com.norravan.softphone.core.model.showcase

import androidx.compose.runtime.Immutable

@Immutable
data class Cart(
    val id: Int,
    val totalAbonentPrice: Double,
    val totalConnectionPrice: Double,
    val items: List<CartItem>
)
