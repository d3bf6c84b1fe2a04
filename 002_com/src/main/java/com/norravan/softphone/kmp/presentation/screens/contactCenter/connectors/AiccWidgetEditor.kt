package com.norravan.softphone.kmp.presentation.screens.contactCenter.connectors

import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

import com.norravan.softphone.core.model.aicc.AiccFailure
import com.norravan.softphone.core.model.aicc.AiccResult
import com.norravan.softphone.core.model.aicc.connectors.AiccConnector
import com.norravan.softphone.core.model.aicc.connectors.AiccConnectorGroup
import com.norravan.softphone.core.model.aicc.connectors.AiccGroupsFieldView
import com.norravan.softphone.core.model.aicc.connectors.AiccSocialSlot
import com.norravan.softphone.core.model.aicc.connectors.AiccWidgetError
import com.norravan.softphone.core.model.aicc.connectors.AiccWidgetFields
import com.norravan.softphone.core.model.aicc.connectors.AiccWidgetForm
import com.norravan.softphone.core.model.aicc.connectors.AiccWidgetRules
import com.norravan.softphone.core.model.aicc.connectors.AiccWidgetSettings

import kotlinx.serialization.json.JsonObject

/**
 * The web-widget form - the connector edit dialog's General tab and its save, as
 * one owner.
 *
 * One save commits the name, the widget settings, the groups, the session-close
 * policy and the AI assistant form of the connector it is editing.
 */
@Stable
class AiccWidgetEditor(
    initial: AiccConnector,
    private val host: AiccEditorHost,
) {
    /** Live - the General tab renders it. */
    var connector by mutableStateOf(initial)

    /** Saved with the connector, from the list the editor shows. */
    val groups = AiccGroupsBinding(host.repository, initial.id)

    /** The session-close policy, saved with the connector. */
    val sessionClose = AiccSessionCloseBinding(host.repository, initial.channel, initial.sessionClose)

    /**
     * The AI Assistant tab holds a SECOND form and its own save. It participates
     * in the one connector save through [save]'s `aiShown`: a connector whose
     * General tab is untouched still saves when the assistant form is dirty.
     */
    val aiAssistant = AiccAiAssistantBinding(host, initial.id, initial.aiAssistant)

    /** Set while [load] runs. */
    var loading by mutableStateOf(true)
        private set
    var loadFailure by mutableStateOf<AiccFailure?>(null)
        private set

    private var stored by mutableStateOf<JsonObject?>(null)
    private var initialForm by mutableStateOf<AiccWidgetForm?>(null)
    private var draft by mutableStateOf<AiccWidgetForm?>(null)

    var tab by mutableStateOf(AiccConnectorTab.GENERAL)
    var name by mutableStateOf(initial.name)
        private set
    var errors by mutableStateOf<Map<String, AiccWidgetError>>(emptyMap())
        private set
    var failure by mutableStateOf<AiccFailure?>(null)
        private set
    var saving by mutableStateOf(false)
        private set
    var attempt by mutableStateOf(0)
        private set

    /** Set while an icon upload runs. */
    var uploading by mutableStateOf(false)
        private set

    /**
     * A null draft means no edits yet, so the loaded form is shown.
     */
    val form: AiccWidgetForm? get() = draft ?: initialForm
    val loaded: Boolean get() = form != null || loadFailure != null

    suspend fun load() {
        loading = true
        loadFailure = null
        when (val result = host.repository.widgetSettings(connector.id)) {
            is AiccResult.Success -> {
                stored = result.value.values
                initialForm = AiccWidgetRules.formOf(result.value.values)
            }
            is AiccResult.Failure -> loadFailure = result.failure
        }
        loading = false
    }

    /**
     * A draft edited back to equal the loaded form counts as unchanged.
     */
    val settingsChanged: Boolean get() = draft != null && draft != initialForm

    /**
     * True when the loaded settings need rewriting as text-only; the save then
     * rewrites them even when the form is unchanged.
     */
    val textOnlyPending: Boolean get() = stored?.let(AiccWidgetRules::needsTextOnly) ?: false

    /** Rename is dirty only past trimming. */
    val nameChanged: Boolean get() = name.trim() != connector.name

    fun changed(groupsList: List<AiccConnectorGroup>, groupsView: AiccGroupsFieldView, aiShown: Boolean = false): Boolean =
        settingsChanged || nameChanged || groups.next(groupsList, groupsView) != null ||
            sessionClose.changed(connector.sessionClose) || aiAssistant.changed(aiShown)

    val pending: Boolean get() = saving || groups.pending || sessionClose.pending || aiAssistant.pending

    fun canSave(
        groupsList: List<AiccConnectorGroup>,
        groupsView: AiccGroupsFieldView,
        aiShown: Boolean = false,
    ): Boolean =
        changed(groupsList, groupsView, aiShown) &&
            !pending &&
            !sessionClose.blocked &&
            !aiAssistant.invalid(aiShown)

    fun editName(value: String) {
        name = value
        errors = errors - "name"
    }

    /** Applies [transform] to the form and clears the given error keys. */
    fun edit(clears: Array<String>, transform: (AiccWidgetForm) -> AiccWidgetForm) {
        // Edits made before the form loads are ignored.
        val base = form ?: return
        draft = transform(base)
        if (clears.isNotEmpty()) errors = errors - clears.toSet()
    }

    /** The social list's own error keys clear with it. */
    fun editSocial(index: Int?, transform: (List<AiccSocialSlot>) -> List<AiccSocialSlot>) {
        val base = form ?: return
        draft = base.copy(social = transform(base.social))
        // A null index clears every social error key. Otherwise only that row's key is cleared.
        errors = errors.filterKeys {
            if (index == null) !it.startsWith("social") else it != AiccWidgetFields.social(index)
        }
    }

    /** The uploaded icon's URL lands in the form and saves with it. */
    suspend fun uploadIcon(index: Int, fileName: String, mimeType: String, bytes: ByteArray) {
        // 524288 bytes is 512 × 1024, so icons are capped at 512 KiB. A wrong type or size is
        // rejected with a notice before anything is sent.
        if (mimeType !in AiccWidgetRules.ICON_TYPES || bytes.size > 524288) {
            host.notify(AiccConnectorsNotice.WidgetIconRejected)
            return
        }
        // A second upload started while one runs is dropped without a notice. The type and size
        // check above still runs first.
        if (uploading) return
        uploading = true
        try {
            when (val result = host.repository.uploadWidgetIcon(fileName, mimeType, bytes)) {
                is AiccResult.Success -> editSocial(index) { rows ->
                    rows.mapIndexed { i, row ->
                        if (i == index) row.copy(iconName = result.value, isCustom = true) else row
                    }
                }
                is AiccResult.Failure -> host.notify(AiccConnectorsNotice.WidgetIconFailed(result.failure))
            }
        } finally {
            // Cleared even when the upload throws, so later uploads are not blocked.
            uploading = false
        }
    }

    /**
     * Validates, then saves the name, the widget settings, the groups, the
     * session-close policy and the AI assistant in turn, stopping at the first
     * failure.
     */
    suspend fun save(
        groupsList: List<AiccConnectorGroup>,
        groupsView: AiccGroupsFieldView,
        aiShown: Boolean = false,
    ) {
        // This also blocks a save while a groups, session-close or assistant save is still
        // running.
        if (pending) return
        val current = form
        // Changed settings are validated together with the name. Otherwise only an emptied rename
        // is checked.
        val found = when {
            current != null && settingsChanged -> AiccWidgetRules.validate(name, current)
            nameChanged && name.trim().isEmpty() -> mapOf("name" to AiccWidgetError.REQUIRED)
            else -> emptyMap()
        }
        errors = found
        if (found.isNotEmpty()) {
            tab = AiccConnectorTab.GENERAL
            // This counter grows on every failed validation, so the value changes even when the
            // same errors repeat.
            attempt += 1
            host.notify(AiccConnectorsNotice.WidgetFixErrors)
            return
        }
        // The previous failure is cleared only once validation passes.
        failure = null
        saving = true
        try {
            // The rename runs first, and connector takes the returned value. The later steps then
            // use its id and sessionClose. Steps already committed stay committed when a later one
            // fails.
            if (nameChanged) {
                when (val result = host.repository.rename(connector.id, name.trim())) {
                    is AiccResult.Failure -> { failure = result.failure; return }
                    is AiccResult.Success -> connector = result.value
                }
            }
            val base = stored
            // A text-only rewrite can be pending with an untouched form. The stored values are
            // required because settingsOf builds the new settings from them plus the form.
            if ((settingsChanged || textOnlyPending) && current != null && base != null) {
                val next = AiccWidgetSettings(AiccWidgetRules.settingsOf(base, current))
                when (val result = host.repository.saveWidgetSettings(connector.id, next)) {
                    is AiccResult.Failure -> { failure = result.failure; return }
                    is AiccResult.Success -> {
                        // Rebuilding initialForm from the saved values and dropping the draft
                        // makes settingsChanged false. A retry after a later step fails then does
                        // not resend the settings.
                        stored = result.value.values
                        initialForm = AiccWidgetRules.formOf(result.value.values)
                        draft = null
                    }
                }
            }
            // A groups failure returns to GENERAL because the groups list is edited on that tab.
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
            // The lists refresh and the dialog closes only after every step has succeeded.
            host.notify(AiccConnectorsNotice.SettingsSaved)
            host.connectorsChanged()
            host.groupsChanged()
            host.closeDialog()
        } finally {
            // Cleared on every exit, including the early returns.
            saving = false
        }
    }
}
