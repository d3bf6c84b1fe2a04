/*
 * Immutable tariff record with a period, plus optional activation and deactivation dates kept as
 * text and defaulting to null.
 */
package com.norravan.softphone.core.model.services

import androidx.compose.runtime.Immutable

@Immutable
data class Tariff(
    val name: String,
    val currentTariffId: Int,
    val period: Periods,
    val activateDate: String? = null,
    val deactivateDate: String? = null
)
