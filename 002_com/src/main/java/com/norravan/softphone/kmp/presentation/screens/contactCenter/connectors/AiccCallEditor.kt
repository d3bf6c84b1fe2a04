/*
 * Holds the Compose-observable state of a call connector's edit dialog and runs its save and sync
 * against the host's repository. The name, groups and AI assistant bindings each track their own
 * changed, pending and invalid flags, while a form holds the call settings. changed and canSave
 * combine those flags. save persists the call patch, the name, the groups and the AI assistant in
 * that order, and on any failure it switches to the matching tab. sync reloads the settings from
 * the repository, resets the form if needed and picks a notice from the preview status.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.connectors

import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

import com.norravan.softphone.core.model.aicc.AiccFailure
import com.norravan.softphone.core.model.aicc.AiccResult
import com.norravan.softphone.core.model.aicc.connectors.AiccCallPreviewStatus
import com.norravan.softphone.core.model.aicc.connectors.AiccCallSchemas
import com.norravan.softphone.core.model.aicc.connectors.AiccCallSettings
import com.norravan.softphone.core.model.aicc.connectors.AiccConnector
import com.norravan.softphone.core.model.aicc.connectors.AiccConnectorFieldError
import com.norravan.softphone.core.model.aicc.connectors.AiccConnectorGroup
import com.norravan.softphone.core.model.aicc.connectors.AiccGroupsFieldView

/**
 * Drives the **call** connector dialog: name, group settings, the AI assistant
 * and the call section itself, which can be saved and synced.
 */
@Stable
class AiccCallEditor(
    initial: AiccConnector,
    private val host: AiccEditorHost,
) {
    /**
     * Replaced after each successful call-settings save or sync; savedCall reads through it, so
     * form dirtiness is measured against the latest returned settings.
     */
    var connector: AiccConnector by mutableStateOf(initial)

    val name = AiccNameBinding(host.repository, initial.id, initial.name)
    val groups = AiccGroupsBinding(host.repository, initial.id)

    val aiAssistant = AiccAiAssistantBinding(host, initial.id, initial.aiAssistant)

    /**
     * The last argument is true only when AiccCallSchemas.legacyNumber finds a non-null value in
     * the initial call settings.
     */
    val form = AiccCallSchemas.formValues(initial.call).let { values ->
        AiccCallForm(
            values.kind,
            values.number,
            values.schemas,
            AiccCallSchemas.legacyNumber(initial.call) != null,
        )
    }
    val preview = AiccCallPreviewHolder(host.repository)

    /**
     * Set at the start of every save attempt and never cleared, so validation errors stay visible
     * after the first attempt.
     */
    var submitted by mutableStateOf(false)
        private set
    var saveFailure: AiccFailure? by mutableStateOf(null)
        private set
    var saving by mutableStateOf(false)
        private set
    var syncing by mutableStateOf(false)
        private set

    var tab by mutableStateOf(AiccConnectorTab.GENERAL)

    private val savedCall: AiccCallSettings?
        get() = connector.call

    /**
     * A non-null result from groups.next counts as a group change.
     */
    fun changed(
        groupsList: List<AiccConnectorGroup>,
        groupsView: AiccGroupsFieldView,
        aiShown: Boolean = false,
    ): Boolean =
        AiccCallSchemas.formDirty(form.values, savedCall) ||
            name.changed ||
            groups.next(groupsList, groupsView) != null ||
            aiAssistant.changed(aiShown)

    fun canSave(
        groupsList: List<AiccConnectorGroup>,
        groupsView: AiccGroupsFieldView,
        aiShown: Boolean = false,
    ): Boolean {
        if (!changed(groupsList, groupsView, aiShown)) return false
        // canSave also stays false while any binding is pending, so the button cannot trigger an
        // overlapping save.
        if (name.invalid || name.pending) return false
        if (saving) return false
        if (groups.pending) return false
        if (aiAssistant.pending) return false
        if (aiAssistant.invalid(aiShown)) return false
        return true
    }

    /** Only shown once the save was actually attempted. */
    val visibleNumberError: AiccConnectorFieldError?
        get() = if (submitted) form.numberError else null

    /**
     * Only SCHEMAS_REQUIRED is surfaced here; any other form issue yields null.
     */
    val visibleSchemasError: AiccConnectorFieldError?
        get() = if (submitted && form.issue == AiccConnectorFieldError.SCHEMAS_REQUIRED) {
            form.issue
        } else {
            null
        }

    val checkedAt: String?
        get() = connector.call?.let(AiccCallSchemas::checkedAt)

    /**
     * Saves the call form first, then the name, then the groups, and only then
     * the AI assistant; the first failing step stops the save.
     */
    suspend fun save(
        groupsList: List<AiccConnectorGroup>,
        groupsView: AiccGroupsFieldView,
        aiShown: Boolean = false,
    ) {
        submitted = true
        // submitted is set before this guard, so a repeated tap during a save still marks the form
        // as submitted.
        if (saving) return

        // Any form issue stops the save before the repository is called.
        if (form.issue != null) {
            tab = AiccConnectorTab.GENERAL
            return
        }

        // formChange is null when the form matches the saved call settings, and then no call
        // request is sent.
        val patch = AiccCallSchemas.formChange(form.values, savedCall)
        val hasPatch = patch != null
        val hasName = name.changed
        val hasGroups = groups.next(groupsList, groupsView) != null
        val hasAi = aiAssistant.changed(aiShown)
        // Nothing to save leaves saving untouched; name validity is checked only after a change is
        // confirmed.
        if (!hasPatch && !hasName && !hasGroups && !hasAi) return
        if (name.invalid) {
            tab = AiccConnectorTab.GENERAL
            return
        }

        saving = true
        // Clears the error from a previous attempt.
        saveFailure = null
        try {
            if (patch != null) {
                // On failure, the name, groups and AI steps are skipped.
                when (val result = host.repository.saveCallSettings(connector.id, patch)) {
                    is AiccResult.Failure -> {
                        saveFailure = result.failure
                        return
                    }
                    is AiccResult.Success -> connector = result.value
                }
            }
            // A failure here leaves the call patch already persisted.
            if (!name.save()) {
                tab = AiccConnectorTab.GENERAL
                return
            }
            if (!groups.save(groupsList, groupsView)) {
                tab = AiccConnectorTab.GENERAL
                return
            }
            if (!aiAssistant.save(aiShown)) {
                // Only an AI assistant failure switches to the AI tab.
                tab = AiccConnectorTab.AI
                return
            }

            // Host callbacks and closing the dialog happen only after all four steps succeed.
            host.notify(AiccConnectorsNotice.SettingsSaved)
            host.connectorsChanged()
            host.groupsChanged()
            host.closeDialog()
        } finally {
            // Runs on every exit, including the early returns above.
            saving = false
        }
    }

    suspend fun sync() {
        if (syncing) return
        syncing = true
        val result = host.repository.syncCallSettings(connector.id)
        syncing = false
        when (result) {
            is AiccResult.Failure -> host.notify(
                AiccConnectorsNotice.CallSyncFailed(result.failure),
            )
            is AiccResult.Success -> {
                val fresh = result.value.connector
                // Reset the form only when the synced settings yield new form values.
                fresh.call?.let { saved ->
                    AiccCallSchemas.formAfterSync(form.values, saved)?.let(form::reset)
                }
                connector = fresh
                host.notify(
                    when {
                        // DOWN is checked first. NOT_FOUND leads to SchemaMissing only when the
                        // fresh call has schemas, so NOT_FOUND with no schemas ends as
                        // CallSyncDone.
                        result.value.status == AiccCallPreviewStatus.DOWN ->
                            AiccConnectorsNotice.CallSyncDown
                        result.value.status == AiccCallPreviewStatus.NOT_FOUND &&
                            AiccCallSchemas.schemasOf(fresh.call) != null ->
                            AiccConnectorsNotice.CallSyncSchemaMissing
                        else -> AiccConnectorsNotice.CallSyncDone
                    },
                )
                // Unlike save, sync does not call groupsChanged or close the dialog.
                host.connectorsChanged()
            }
        }
    }
}
