package com.norravan.softphone.kmp.presentation.screens.contactCenter.groups

import androidx.compose.runtime.Immutable
import com.norravan.softphone.core.model.aicc.groups.AiccOperatorGroup

/** State of a group deletion request. */
@Immutable
data class AiccGroupDeletionState(
    val group: AiccOperatorGroup,
    val pending: Boolean = false,
    val failure: AiccGroupDeletionFailure? = null,
) {
    /**
     * Connector ids the group is bound to. After a rebound, the ids
     * reported with the failure take precedence over the group's own.
     */
    val boundConnectorIds: List<String>
        get() = (failure as? AiccGroupDeletionFailure.Rebound)?.connectorIds
            ?: group.connectorIds

    /**
     * A Rebound with an empty id list gives false even if the group lists connectors, because the
     * fallback applies only when there is no Rebound.
     */
    val isBound: Boolean get() = boundConnectorIds.isNotEmpty()
}
