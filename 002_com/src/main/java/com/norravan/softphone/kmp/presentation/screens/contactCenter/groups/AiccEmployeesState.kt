/*
 * Models loading one group's employee list as four mutually exclusive states: not started, in
 * progress, succeeded with the employees, or failed with its cause.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.groups

import androidx.compose.runtime.Immutable
import com.norravan.softphone.core.model.aicc.AiccFailure
import com.norravan.softphone.core.model.aicc.groups.AiccGroupEmployee

/** State of a group's employees list. */
@Immutable
sealed interface AiccEmployeesState {
    data object Idle : AiccEmployeesState
    data object Loading : AiccEmployeesState
    /**
     * An empty list still counts as Loaded, which keeps it distinct from Idle.
     */
    data class Loaded(val employees: List<AiccGroupEmployee>) : AiccEmployeesState
    data class Failed(val failure: AiccFailure) : AiccEmployeesState
}
