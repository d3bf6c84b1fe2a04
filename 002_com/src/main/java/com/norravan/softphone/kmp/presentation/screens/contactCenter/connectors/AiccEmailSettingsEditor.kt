/*
 * Keeps the observable state of one connector's email settings editor, reading and writing through
 * the host's repository and reporting save outcomes through host.notify. The view holds the last
 * server copy and the form holds the draft built from it. patch derives the change between them,
 * so edit and save do nothing until a load has succeeded.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.connectors

import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

import com.norravan.softphone.core.model.aicc.AiccFailure
import com.norravan.softphone.core.model.aicc.AiccResult
import com.norravan.softphone.core.model.aicc.connectors.AiccEmailSettingsForm
import com.norravan.softphone.core.model.aicc.connectors.AiccEmailSettingsPatch
import com.norravan.softphone.core.model.aicc.connectors.AiccEmailSettingsRules
import com.norravan.softphone.core.model.aicc.connectors.AiccEmailSettingsView

/**
 * Email settings editor: `load` replaces both the view and the form, discarding an in-progress
 * draft; `save` sends the patch and re-seeds the form from the returned view. A failed load
 * without a view keeps the failure instead of a defaulted form.
 */
@Stable
class AiccEmailSettingsEditor(
    private val connectorId: String,
    private val host: AiccEditorHost,
) {
    var view: AiccEmailSettingsView? by mutableStateOf(null)
        private set
    var form: AiccEmailSettingsForm? by mutableStateOf(null)
        private set
    /**
     * Starts true so the first render shows loading before load runs.
     */
    var loading: Boolean by mutableStateOf(true)
        private set
    var loadFailure: AiccFailure? by mutableStateOf(null)
        private set
    var saving: Boolean by mutableStateOf(false)
        private set

    suspend fun load() {
        // Only a first load shows the loading state; a reload keeps the current view on screen.
        loading = view == null
        loadFailure = null
        when (val result = host.repository.emailSettings(connectorId)) {
            is AiccResult.Success -> apply(result.value)
            is AiccResult.Failure -> if (view == null) loadFailure = result.failure
        }
        loading = false
    }

    private fun apply(next: AiccEmailSettingsView) {
        view = next
        form = AiccEmailSettingsRules.formOf(next.settings)
    }

    fun edit(transform: (AiccEmailSettingsForm) -> AiccEmailSettingsForm) {
        // Does nothing while form is null.
        form = form?.let(transform)
    }

    val patch: AiccEmailSettingsPatch?
        get() {
            val base = view ?: return null
            val current = form ?: return null
            return AiccEmailSettingsRules.patchOf(base.settings, current)
        }

    suspend fun save() {
        val patch = patch ?: return
        // Checked after the patch is built, so a second call while a save is in flight returns
        // without sending.
        if (saving) return
        saving = true
        val result = host.repository.saveEmailSettings(connectorId, patch)
        // Cleared before the result is handled, on success and failure alike.
        saving = false
        when (result) {
            is AiccResult.Success -> {
                // Success replaces the draft with the saved values; on failure the form is left as
                // it is, so the draft survives for another try.
                apply(result.value)
                host.notify(AiccConnectorsNotice.SettingsSaved)
            }
            is AiccResult.Failure -> host.notify(AiccConnectorsNotice.Failed(result.failure))
        }
    }
}
