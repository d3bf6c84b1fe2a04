package com.norravan.softphone.kmp.presentation.screens.contactCenter.groups

import androidx.compose.runtime.Immutable
import com.norravan.softphone.core.model.aicc.AiccFailure
import com.norravan.softphone.core.model.aicc.groups.AiccGroupConnectorRef
import com.norravan.softphone.core.model.aicc.groups.AiccOperatorGroup

/**
 * Состояние экрана групп операторов.
 */
@Immutable
data class AiccGroupsState(
    val groups: List<AiccOperatorGroup> = emptyList(),
    /** Группы уже были загружены хотя бы раз. */
    val groupsLoaded: Boolean = false,
    val groupsLoading: Boolean = true,
    val groupsFailure: AiccFailure? = null,
    val employees: AiccEmployeesState = AiccEmployeesState.Idle,
    /** Коннекторы локальной ролевой модели. null — ещё не загружены. */
    val connectors: List<AiccGroupConnectorRef>? = null,
    /** Id групп текущего оператора. */
    val myGroupIds: Set<String> = emptySet(),
    val query: String = "",
    /** Режим «Только мои». */
    val onlyMine: Boolean = false,
    val editor: AiccGroupEditorState? = null,
    val deletion: AiccGroupDeletionState? = null,
    /** Сообщение об успехе; [toastSerial] различает повторные показы. */
    val toast: AiccGroupsToast? = null,
    val toastSerial: Int = 0,
)
