/*
 * Holds the Compose-observable edit state of a Telegram connector and runs its save. Field
 * bindings for the name, groups, session close and AI assistant are built from the initial
 * connector, next to a token checker backed by the host repository. canSave and save both judge
 * "changed" from the settings patch and every binding. save runs inside the latch. It sends the
 * settings patch first, then saves each binding in a fixed order, and it notifies the host and
 * closes the dialog only when every step succeeds.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.connectors

import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.norravan.softphone.core.model.aicc.AiccFailure
import com.norravan.softphone.core.model.aicc.AiccResult
import com.norravan.softphone.core.model.aicc.connectors.AiccConnector
import com.norravan.softphone.core.model.aicc.connectors.AiccConnectorGroup
import com.norravan.softphone.core.model.aicc.connectors.AiccConnectorRules
import com.norravan.softphone.core.model.aicc.connectors.AiccGroupsFieldView
import com.norravan.softphone.core.model.aicc.connectors.AiccLatch
import com.norravan.softphone.core.model.aicc.connectors.AiccTokenChecker
import com.norravan.softphone.core.model.aicc.connectors.AiccTelegramSettingsPatch
import com.norravan.softphone.core.model.aicc.connectors.isRejected
import kotlinx.coroutines.CoroutineScope

/** Telegram editor state and save sequence. A pending settings patch waits for the token check to settle before it is sent. */
@Stable
class AiccTelegramEditor(
    initial: AiccConnector,
    private val host: AiccEditorHost,
    scope: CoroutineScope,
) {
    var connector by mutableStateOf(initial)
    val name = AiccNameBinding(host.repository, initial.id, initial.name)
    val groups = AiccGroupsBinding(host.repository, initial.id)
    val sessionClose =
        AiccSessionCloseBinding(host.repository, initial.channel, initial.sessionClose)
    val aiAssistant = AiccAiAssistantBinding(host, initial.id, initial.aiAssistant)
    /**
     * The checker calls the repository's Telegram token check with whatever verifyToken passes,
     * which here is the current bot token and API base.
     */
    val token = AiccTokenChecker(scope) { host.repository.checkTelegramToken(it) }
    /**
     * These baselines never change; patch compares the current mode, API base and token against
     * them, and a null API base counts as "".
     */
    private val initialMode = AiccConnectorRules.telegramInitialMode(initial)
    private val initialApiBase = initial.apiBase.orEmpty()
    /**
     * Starts empty and changes only through editToken, which also resets the token check.
     */
    var botToken by mutableStateOf("")
        private set
    var mode by mutableStateOf(initialMode)
    var apiBase by mutableStateOf(initialApiBase)
        private set
    var updateFailure by mutableStateOf<AiccFailure?>(null)
        private set
    var updating by mutableStateOf(false)
        private set
    var waiting by mutableStateOf(false)
        private set
    var tab by mutableStateOf(AiccConnectorTab.GENERAL)
    // Serializes save runs.
    private val latch = AiccLatch()

    /**
     * Recomputed on every read; save and changed treat null as no settings change, so the update
     * call is skipped.
     */
    val patch: AiccTelegramSettingsPatch?
        get() = AiccConnectorRules.telegramSettingsPatch(initialMode, initialApiBase, mode, apiBase, botToken)

    /**
     * True if any of the five sources reports a change; groups count as changed when next returns
     * a non-null value.
     */
    private fun changed(
        groupsList: List<AiccConnectorGroup>,
        groupsView: AiccGroupsFieldView,
        aiShown: Boolean,
    ): Boolean =
        patch != null || name.changed || groups.next(groupsList, groupsView) != null ||
            sessionClose.changed(connector.sessionClose) || aiAssistant.changed(aiShown)

    /**
     * The reset drops any verdict that was reached for the previous token.
     */
    fun editToken(value: String) {
        botToken = value
        token.reset()
    }

    fun editApiBase(value: String) {
        apiBase = value
        token.reset()
    }

    fun verifyToken() {
        token.verify(botToken, apiBase)
    }

    /**
     * A rejected token check blocks saving, and so does a save already in progress through the
     * waiting flag.
     */
    fun canSave(
        groupsList: List<AiccConnectorGroup>,
        groupsView: AiccGroupsFieldView,
        aiShown: Boolean = false,
    ): Boolean =
        changed(groupsList, groupsView, aiShown) && !name.invalid && !name.pending && !updating && !groups.pending &&
            !sessionClose.pending && !aiAssistant.pending && !sessionClose.blocked &&
            !aiAssistant.invalid(aiShown) && !waiting &&
            !token.state.value.isRejected

    suspend fun save(
        groupsList: List<AiccConnectorGroup>,
        groupsView: AiccGroupsFieldView,
        aiShown: Boolean = false,
    ) {
        latch.run {
            // Read before any suspension, so the update sends the settings as they stood when save
            // began.
            val next = patch
            // An unchanged editor returns here before waiting is set.
            if (!changed(groupsList, groupsView, aiShown)) return@run
            if (name.invalid) {
                tab = AiccConnectorTab.GENERAL
                return@run
            }
            waiting = true
            try {
                // The settings patch goes first; a failed token check or update stops the sequence.
                if (next != null) {
                    // The lambda gives the checker the current token and API base; an unsettled or
                    // failed check returns the user to the General tab.
                    if (!token.settled({ botToken to apiBase })) {
                        tab = AiccConnectorTab.GENERAL
                        return@run
                    }
                    updating = true
                    updateFailure = null
                    val result = host.repository.updateTelegramSettings(connector.id, next)
                    // Cleared here for the normal path; finally clears it again if the update
                    // throws.
                    updating = false
                    if (result is AiccResult.Failure) {
                        // The failure is kept in updateFailure and the current tab is left as it
                        // is.
                        updateFailure = result.failure
                        return@run
                    }
                }
                // Each step that fails opens the tab holding its field.
                if (!name.save()) {
                    tab = AiccConnectorTab.GENERAL
                    return@run
                }
                if (!groups.save(groupsList, groupsView)) {
                    tab = AiccConnectorTab.GENERAL
                    return@run
                }
                if (!sessionClose.save(connector.id, connector.sessionClose)) {
                    tab = AiccConnectorTab.SESSIONS
                    return@run
                }
                if (!aiAssistant.save(aiShown)) {
                    tab = AiccConnectorTab.AI
                    return@run
                }
                // Reached only after every step succeeds; the host refreshes its connectors and
                // groups, then closes the dialog.
                host.notify(AiccConnectorsNotice.SettingsSaved)
                host.connectorsChanged()
                host.groupsChanged()
                host.closeDialog()
            } finally {
                // Runs on every exit, including early returns and exceptions, so canSave is not
                // left blocked.
                updating = false
                waiting = false
            }
        }
    }
}
