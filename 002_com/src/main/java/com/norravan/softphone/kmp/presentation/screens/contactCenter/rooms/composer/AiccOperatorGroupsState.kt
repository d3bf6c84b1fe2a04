package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.composer

import com.norravan.softphone.core.model.aicc.groups.AiccOperatorGroup

/** Load state of the operator groups used by the composer. */
sealed interface AiccOperatorGroupsState {
    data object Idle : AiccOperatorGroupsState
    data object Loading : AiccOperatorGroupsState
    /**
     * atMs holds the load time in milliseconds. The groups list may be empty.
     */
    data class Loaded(val groups: List<AiccOperatorGroup>, val atMs: Long) : AiccOperatorGroupsState
    data object Failed : AiccOperatorGroupsState
}
