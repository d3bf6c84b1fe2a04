/*
 * Keeps one connector's editing state and checks and saves it through a fixed sequence of
 * bindings, all built from the initial connector. canSave and save both take the current group
 * list, the groups view and whether the AI section is shown, because the groups and AI bindings
 * judge changes and validity against them.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.connectors

import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

import com.norravan.softphone.core.model.aicc.connectors.AiccConnector
import com.norravan.softphone.core.model.aicc.connectors.AiccConnectorGroup
import com.norravan.softphone.core.model.aicc.connectors.AiccGroupsFieldView

/**
 * One connector's settings editor inside the view dialog: the aggregate over every field binding.
 * [connector] is mutable state; [tab] drives the dialog tabs.
 */
@Stable
class AiccViewEditor(
    initial: AiccConnector,
    private val host: AiccEditorHost,
) {
    /**
     * sessionClose compares and saves against this value's sessionClose and id, while the bindings
     * were seeded once from initial.
     */
    var connector by mutableStateOf(initial)

    val name = AiccNameBinding(host.repository, initial.id, initial.name)
    val groups = AiccGroupsBinding(host.repository, initial.id)
    val sessionClose = AiccSessionCloseBinding(host.repository, initial.channel, initial.sessionClose)
    val aiAssistant = AiccAiAssistantBinding(host, initial.id, initial.aiAssistant)
    /**
     * Null for every channel except email; neither canSave nor save consults it.
     */
    val email = if (initial.channel == "email") {
        AiccEmailSettingsEditor(initial.id, host)
    } else null

    var tab by mutableStateOf(AiccConnectorTab.GENERAL)

    /** The editor has something unsaved, valid, and not mid-save. */
    fun canSave(groupsList: List<AiccConnectorGroup>, groupsView: AiccGroupsFieldView, aiShown: Boolean = false): Boolean {
        // A non-null result from groups.next counts as a change.
        val dirty = name.changed || groups.next(groupsList, groupsView) != null ||
            sessionClose.changed(connector.sessionClose) || aiAssistant.changed(aiShown)
        return dirty && !name.invalid && !name.pending && !groups.pending &&
            !sessionClose.pending && !aiAssistant.pending &&
            !sessionClose.blocked && !aiAssistant.invalid(aiShown)
    }

    /** Save every binding in turn, then close; on a failed step, switch to that step's tab. */
    suspend fun save(groupsList: List<AiccConnectorGroup>, groupsView: AiccGroupsFieldView, aiShown: Boolean = false) {
        // Any binding mid-save makes this a no-op, so a repeated call cannot start an overlapping
        // save.
        if (name.pending || groups.pending || sessionClose.pending || aiAssistant.pending) return
        if (name.invalid) {
            tab = AiccConnectorTab.GENERAL
            return
        }
        // Each step runs only after the earlier ones succeed, so a later failure leaves the
        // earlier steps already saved.
        if (!name.save()) {
            tab = AiccConnectorTab.GENERAL
            return
        }
        if (!groups.save(groupsList, groupsView)) {
            tab = AiccConnectorTab.GENERAL
            return
        }
        if (!sessionClose.save(connector.id, connector.sessionClose)) {
            tab = AiccConnectorTab.SESSIONS
            return
        }
        if (!aiAssistant.save(aiShown)) {
            tab = AiccConnectorTab.AI
            return
        }
        // Reached only when every step returned true; the host refreshes connectors and groups
        // before the dialog closes.
        host.notify(AiccConnectorsNotice.SettingsSaved)
        host.connectorsChanged()
        host.groupsChanged()
        host.closeDialog()
    }
}
