/*
 * Holds one phone number with its display form and region, plus the physical SIM cards and eSIM
 * profiles linked to it or still available for it.
 */
package com.norravan.softphone.core.model.simCard

import androidx.compose.runtime.Immutable

@Immutable
data class SimCardDid(
    val id: String? = null,
    val did: String,
    val didFormatted: String,
    val regionId: Int,
    val hasEsim: Boolean = false,
    val hasSim: Boolean = false,
    val linkedSimCards: List<SimCard> = emptyList(),
    val linkedESimCards: List<SimCard> = emptyList(),
    val availableSimCards: List<SimCard> = emptyList(), // Доступные физические Sim карты
    val availableESimCards: List<SimCard> = emptyList(), // Доступные eSim профили
)
