/*
 * Pairs one StatProducts entry with the connection price for that cart line.
 */
package com.norravan.softphone.core.model.showcase

import androidx.compose.runtime.Immutable
import com.norravan.softphone.core.model.services.StatProducts

@Immutable
data class CartItem(
    val statProducts: StatProducts,
    val connectionPrice: Double
)
