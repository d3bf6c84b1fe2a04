/*
 * Pairs a display label with an untyped value and a TariffFieldTypes tag naming its kind.
 */
package com.norravan.softphone.core.model.showcase

import androidx.compose.runtime.Immutable

@Immutable
data class TariffField(
    val label: String,
    val value: Any?,
    val type: TariffFieldTypes
)
