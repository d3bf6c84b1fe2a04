/*
 * Holds Compose-observable state for deleting one connector: the ids of the groups it is bound to,
 * a pending flag and a failure. loadGroups fills the group list from the repository, while pending
 * and failure have public setters that nothing here writes.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.connectors

import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

import com.norravan.softphone.core.model.aicc.AiccFailure
import com.norravan.softphone.core.model.aicc.AiccResult
import com.norravan.softphone.core.model.aicc.connectors.AiccConnector
import com.norravan.softphone.core.model.aicc.connectors.AiccConnectorGroupBinding
import com.norravan.softphone.core.repository.AiccConnectorsRepository

@Stable
class AiccDeleteForm(
    val connector: AiccConnector,
    private val repository: AiccConnectorsRepository,
) {
    /**
     * Empty until loadGroups runs, and only loadGroups writes it.
     */
    var groupIds: List<String> by mutableStateOf(emptyList())
        private set
    var pending: Boolean by mutableStateOf(false)
    var failure: AiccFailure? by mutableStateOf(null)

    suspend fun loadGroups() {
        // A failed read or an unbound connector both yield an empty group list.
        groupIds = (repository.connectorGroups(connector.id) as? AiccResult.Success)?.value
            ?.let { it as? AiccConnectorGroupBinding.Bound }?.groupIds.orEmpty()
    }
}
