package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.context

import androidx.compose.runtime.Immutable
import com.norravan.softphone.core.model.aicc.rooms.AiccContractsLookup
import com.norravan.softphone.core.model.aicc.rooms.AiccRelativesLookup

/**
 * UI state for the relatives section.
 *
 * @property load The relatives fetch lifecycle (idle → loading → ready/failed).
 * @property open The ids of the expanded entries, or null.
 * @property contracts Contract loads keyed by relative id.
 */
@Immutable
data class AiccRelativesState(
    val load: AiccCtxLoad<AiccRelativesLookup> = AiccCtxLoad.Idle,
    val open: Set<String>? = null,
    val contracts: Map<String, AiccCtxLoad<AiccContractsLookup>> = emptyMap(),
)
