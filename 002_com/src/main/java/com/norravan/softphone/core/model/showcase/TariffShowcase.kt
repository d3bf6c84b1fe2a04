/*
 * Describes one tariff offer: its price and currency, billing period, labelled display fields and
 * tags.
 */
package com.norravan.softphone.core.model.showcase

import androidx.compose.runtime.Immutable
import com.norravan.softphone.core.model.services.Periods

/**
 * Compose treats instances as unchanging, so the fields and tags lists must not be mutated after
 * construction.
 */
@Immutable
data class TariffShowcase(
    val id: Int,
    val name: String,
    val currencySymbol: String,
    val isSale: Boolean = false,
    val period: Periods,
    val price: String,
    val fields: List<TariffField>,
    val periodId: Int,
    val periodPriceSetup: Double,
    val tags: List<TariffTag>
)
