package com.norravan.softphone.kmp.presentation.screens.contactCenter.connectors

import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

import com.norravan.softphone.core.model.aicc.AiccFailure
import com.norravan.softphone.core.model.aicc.AiccResult
import com.norravan.softphone.core.model.aicc.connectors.AiccConnectorGroup
import com.norravan.softphone.core.model.aicc.connectors.AiccConnectorGroupBinding
import com.norravan.softphone.core.model.aicc.connectors.AiccConnectorGroupsRules
import com.norravan.softphone.core.model.aicc.connectors.AiccGroupsFieldView
import com.norravan.softphone.core.repository.AiccConnectorsRepository

/**
 * The connector form's **Groups** binding. Loads the live binding, stages the admin's toggles,
 * and saves them, all through [AiccConnectorsRepository].
 *
 * Everything the UI must *decide* is delegated to [AiccConnectorGroupsRules]: the field state
 * ([view]), the staged draft ([selected] / [toggle]), the save guard ([next]), and orphan
 * scrubbing ([selected]). This class only owns the loading / failure / pending flags plus the
 * repository calls.
 */
@Stable
class AiccGroupsBinding(
    private val repository: AiccConnectorsRepository,
    /** `null` for the create flow — there is no connector to bind against yet (see [view]). */
    private val connectorId: String?,
) {
    /** True while [load] runs; starts `true` for the edit flow so the panel never flashes a control. */
    var bindingLoading: Boolean by mutableStateOf(connectorId != null)
        private set

    /** The loaded binding; `null` until [load] resolves. */
    var binding: AiccConnectorGroupBinding? by mutableStateOf(null)
        private set

    /** A failed fetch of the binding. */
    var bindingFailure: AiccFailure? by mutableStateOf(null)
        private set

    /** A failed save, surfaced inline under the groups field. */
    var saveFailure: AiccFailure? by mutableStateOf(null)
        private set

    /** True while [save] runs. */
    var pending: Boolean by mutableStateOf(false)
        private set

    /** The staged toggles, null until the admin first touches the field. */
    private var draft: List<String>? by mutableStateOf(null)

    /** Fetches the live binding (edit flow only). */
    suspend fun load() {
        // The create flow has nothing to fetch, and bindingLoading started false.
        val id = connectorId ?: return
        bindingLoading = true
        // Cleared so a retry does not show the previous failure while loading.
        bindingFailure = null
        when (val result = repository.connectorGroups(id)) {
            is AiccResult.Success -> binding = result.value
            is AiccResult.Failure -> bindingFailure = result.failure
        }
        bindingLoading = false
    }

    /** The groups field's state. */
    fun view(groupsLoading: Boolean, groupsFailure: AiccFailure?): AiccGroupsFieldView =
        AiccConnectorGroupsRules.fieldView(
            bindingLoading = bindingLoading,
            bindingUnsupported = binding == AiccConnectorGroupBinding.Unsupported,
            bindingFailed = bindingFailure != null,
            groupsLoading = groupsLoading,
            groupsFailed = groupsFailure != null,
        )

    /** The saved `groupIds`; empty when there is no bound binding. */
    private val saved: List<String>
        get() = (binding as? AiccConnectorGroupBinding.Bound)?.groupIds.orEmpty()

    /** What the field should currently show, orphan-scrubbed against [groups]. */
    fun selected(groups: List<AiccConnectorGroup>): List<String> =
        draft ?: if (connectorId == null) emptyList()
        else AiccConnectorGroupsRules.knownGroupIds(saved, groups)

    /** Stages one group being ticked or unticked. */
    fun toggle(id: String, on: Boolean, groups: List<AiccConnectorGroup>) {
        // The first toggle seeds the draft from the scrubbed saved ids, so ids not in groups drop
        // out. Later toggles build on the draft alone.
        draft = AiccConnectorGroupsRules.toggleGroupId(selected(groups), id, on)
    }

    /**
     * The ids to write on Save, or null when nothing goes on the wire (the field is not ready or
     * the rules see no change).
     */
    fun next(groups: List<AiccConnectorGroup>, view: AiccGroupsFieldView): List<String>? =
        if (view == AiccGroupsFieldView.READY) {
            // saved is the raw bound list, while desired is scrubbed against groups. Both go to
            // the rules unchanged, and the rules decide whether this counts as a change.
            AiccConnectorGroupsRules.groupIdsChange(saved = saved, draft = selected(groups))
        } else {
            null
        }

    /**
     * Saves the groups selection. The binding adopts the list the repository returns.
     *
     * @return true if there was nothing to write or the save succeeded; false when it failed —
     *         [saveFailure] carries the failure.
     */
    suspend fun save(groups: List<AiccConnectorGroup>, view: AiccGroupsFieldView): Boolean {
        // The create flow never saves here, because assign writes its groups once the connector
        // exists.
        val id = connectorId ?: return true
        val desired = next(groups, view) ?: return true
        pending = true
        saveFailure = null
        val result = repository.setConnectorGroups(id, desired)
        // Reset before branching so both success and failure end with pending false.
        pending = false
        return when (result) {
            is AiccResult.Success -> {
                // Adopting the returned list makes later next() calls compare against what the
                // repository stored. The draft is kept.
                binding = AiccConnectorGroupBinding.Bound(result.value.orEmpty())
                true
            }
            is AiccResult.Failure -> {
                saveFailure = result.failure
                false
            }
        }
    }

    /**
     * Persists a freshly created connector's groups selection; an empty selection writes nothing.
     *
     * @return the failure to surface, or null when nothing needed saving or the write succeeded.
     */
    suspend fun assign(newConnectorId: String, groups: List<AiccConnectorGroup>): AiccFailure? {
        // Scrubbed again so only ids present in groups are written. In the create flow the
        // selection comes from the draft, or is empty.
        val desired = AiccConnectorGroupsRules.knownGroupIds(selected(groups), groups)
        if (desired.isEmpty()) return null
        // The success value is ignored here. This instance has no connectorId, so there is no
        // binding to update.
        return (repository.setConnectorGroups(newConnectorId, desired) as? AiccResult.Failure)?.failure
    }
}
