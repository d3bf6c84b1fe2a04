package com.norravan.softphone.kmp.presentation.screens.contactCenter.groups

import androidx.compose.runtime.Immutable
import com.norravan.softphone.core.model.aicc.AiccFailure

/**
 * Why a deletion attempt was refused. `Rebound` carries the connector ids
 * the group turned out to be bound to; `Other` wraps any other failure.
 */
@Immutable
sealed interface AiccGroupDeletionFailure {
    /**
     * AiccGroupDeletionState prefers these ids over the group's own list when reporting bindings.
     */
    data class Rebound(val connectorIds: List<String>) : AiccGroupDeletionFailure

    data class Other(val failure: AiccFailure) : AiccGroupDeletionFailure
}
