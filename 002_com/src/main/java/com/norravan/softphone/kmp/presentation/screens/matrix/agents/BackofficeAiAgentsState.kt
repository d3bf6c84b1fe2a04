package com.norravan.softphone.kmp.presentation.screens.matrix.agents

import com.norravan.softphone.core.model.matrix.BackofficeCoreRole
import com.norravan.softphone.core.model.matrix.BackofficeManagedAiAgent
import com.norravan.softphone.kmp.presentation.screens.matrix.management.BackofficeManagementError

/**
 * Immutable AI-Agentes screen state. [busySlug] marks a row mutation in flight; [dialog]
 * carries all create/issue/duty/archive/token dialog state (at most one open at a time).
 */
data class BackofficeAiAgentsState(
    /** Whether the archived agents are listed. */
    val archived: Boolean = false,
    val load: AgentsLoad = AgentsLoad.LOADING,
    val agents: List<BackofficeManagedAiAgent> = emptyList(),
    val loadError: BackofficeManagementError? = null,
    /** Current search text. */
    val search: String = "",
    /** Caller role. */
    val role: BackofficeCoreRole = BackofficeCoreRole.NONE,
    val busySlug: String? = null,
    val dialog: AgentsDialog? = null,
    val notice: AgentsNotice? = null,
) {
    /** The loaded agents filtered by [search]. */
    val shown: List<BackofficeManagedAiAgent> get() = filterAiAgents(agents, search)

    /** The first agent marked as the current duty, or null if there is none. */
    val currentDuty: BackofficeManagedAiAgent? get() = agents.firstOrNull { it.isDuty }

    /** A row mutation or a dialog mutation is in flight. */
    val busy: Boolean get() = busySlug != null || dialog.isPending
}
