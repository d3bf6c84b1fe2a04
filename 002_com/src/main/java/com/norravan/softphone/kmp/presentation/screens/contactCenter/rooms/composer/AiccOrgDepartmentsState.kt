package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.composer

import com.norravan.softphone.core.model.aicc.chat.AiccOrgDepartment

/**
 * State of the organisation departments list; [Loaded] keeps the time
 * ([Loaded.atMs]) at which the list was obtained.
 */
sealed interface AiccOrgDepartmentsState {
    data object Idle : AiccOrgDepartmentsState
    data object Loading : AiccOrgDepartmentsState
    data class Loaded(
        val departments: List<AiccOrgDepartment>,
        val atMs: Long,
    ) : AiccOrgDepartmentsState
    /**
     * Holds no list or time, so moving here from Loaded drops the departments held before.
     */
    data object Failed : AiccOrgDepartmentsState
}
