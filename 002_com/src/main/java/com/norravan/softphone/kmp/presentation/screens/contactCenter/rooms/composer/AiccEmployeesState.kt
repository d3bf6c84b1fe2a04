/*
 * Tracks the employee list through idle, loading, loaded and failed states.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.composer

import com.norravan.softphone.core.model.aicc.rooms.AiccEmployee

sealed interface AiccEmployeesState {
    data object Idle : AiccEmployeesState
    data object Loading : AiccEmployeesState
    /**
     * This is the only state with data: the employee list plus an atMs value.
     */
    data class Loaded(val employees: List<AiccEmployee>, val atMs: Long) : AiccEmployeesState
    data object Failed : AiccEmployeesState
}
