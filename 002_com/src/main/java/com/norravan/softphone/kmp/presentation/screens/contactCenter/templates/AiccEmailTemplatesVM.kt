package com.norravan.softphone.kmp.presentation.screens.contactCenter.templates

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.norravan.softphone.core.model.aicc.AiccResult
import com.norravan.softphone.core.model.aicc.templates.AiccEmailTemplate
import com.norravan.softphone.core.model.aicc.templates.AiccEmailTemplatesLib
import com.norravan.softphone.core.model.aicc.templates.AiccTemplateBody
import com.norravan.softphone.core.repository.AiccEmailTemplatesRepository
import com.norravan.softphone.core.repository.AiccSessionAccounts

import java.util.concurrent.CancellationException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.update

/**
 * Email templates screen: lists, creates, edits and deletes templates.
 *
 * Per-account reconcile on the injected root scope with an epoch; every endpoint
 * failure ends in a visible state.
 */
class AiccEmailTemplatesVM(
    private val repository: AiccEmailTemplatesRepository,
    private val accounts: AiccTemplatesAccountSource,
    scope: CoroutineScope?,
) : ViewModel(), AiccEmailTemplatesActions {

    /** Production convenience: account ids come from the session accounts. */
    constructor(
        repository: AiccEmailTemplatesRepository,
        accounts: AiccSessionAccounts,
    ) : this(repository, { accounts.accounts() }, null)

    /**
     * The root scope the reconcile ([watchAccount]) collector lives on. Fixed at
     * construction, so cancelling [epoch] cannot cancel the collector. Defaults to
     * androidx `viewModelScope`.
     */
    private val rootScope = scope ?: viewModelScope

    /**
     * The reconcile/reload epoch: a hand-managed `Job` CHILD of [rootScope], NOT the
     * root scope itself. Every account-scoped pull launches as a child of this epoch;
     * [restart] cancels the epoch and swaps in a fresh one, so a switch tears down the
     * previous account's in-flight work (a stale list can never land post-switch)
     * WITHOUT cancelling [rootScope]. [watchAccount] is launched on [rootScope]
     * directly, so the reconcile collector survives every switch.
     */
    private var epoch: Job = SupervisorJob(rootScope.coroutineContext[Job])

    /** Stale-guard for the reloads launched in the current epoch. */
    private var listRequest = 0

    private val _state = MutableStateFlow(AiccEmailTemplatesState())
    internal val state: StateFlow<AiccEmailTemplatesState> = _state.asStateFlow()

    init {
        loadAll()
        // Launched on rootScope rather than in the epoch, so restart never cancels the collector
        // that calls it.
        rootScope.launch { watchAccount() }
    }

    /** Reconcile loop: detects the ACTIVE account changing. */
    private suspend fun watchAccount() {
        // The first emission only records the account: init has already loaded for it, so only
        // later changes call restart.
        var seen = false
        var current: String? = null
        try {
            accounts.accountIds().distinctUntilChanged().collect { next ->
                val changed = seen && next != current
                seen = true
                current = next
                if (changed) restart()
            }
        } catch (cancelled: CancellationException) {
            // Rethrown so the collector still stops when rootScope is cancelled instead of being
            // swallowed by the catch below.
            throw cancelled
        } catch (_: Exception) {
            // Reconcile failures never crash the screen.
        }
    }

    /**
     * New/removed/switched account: cancel the old epoch (its in-flight work can
     * never land) and reload under the new one with a fresh, empty state.
     */
    private fun restart() {
        // Cancel before replacing, so nothing launched in the old epoch can write into the new
        // account's state.
        epoch.cancel()
        epoch = SupervisorJob(rootScope.coroutineContext[Job])
        // Also drops any open editor, deletion or toast left from the previous account.
        _state.value = AiccEmailTemplatesState()
        loadAll()
    }

    /** Account-scoped launch pinned to the CURRENT epoch, so [restart] cancels it. */
    private fun launchInEpoch(block: suspend CoroutineScope.() -> Unit): Job =
        rootScope.launch(epoch, block = block)

    private fun loadAll() {
        launchInEpoch { reloadTemplates() }
    }

    /** Screen-visibility hook: reloads once a previous load has finished or failed. */
    fun onShown() {
        // Skipped while the first load is still running (not loaded and no failure), so showing
        // the screen never starts a duplicate load.
        if (_state.value.loaded || _state.value.failure != null) loadAll()
    }

    override fun refresh() = loadAll()

    private suspend fun reloadTemplates() {
        // Not reset by restart; the counter only grows, so a reload from an older epoch can never
        // match a newer one.
        val request = ++listRequest
        // The spinner shows only before the first successful load; later reloads keep the current
        // list visible.
        _state.update { it.copy(loading = !it.loaded) }
        val result = repository.templates()
        // A newer reload has started meanwhile; its result wins.
        if (request != listRequest) return
        when (result) {
            is AiccResult.Success -> _state.update {
                it.copy(templates = result.value, loaded = true, loading = false, failure = null)
            }
            is AiccResult.Failure -> _state.update {
                // The previous templates and loaded flag are kept, so a failed refresh leaves the
                // last list on screen.
                it.copy(loading = false, failure = result.failure)
            }
        }
    }

    override fun onQueryChange(query: String) = _state.update { it.copy(query = query) }

    // editor

    override fun openCreate() =
        _state.update { it.copy(editor = AiccTemplateEditorState(template = null, name = "", body = "")) }

    override fun openEdit(template: AiccEmailTemplate) = _state.update {
        it.copy(
            editor = AiccTemplateEditorState(
                template = template,
                name = template.name,
                body = AiccTemplateBody.toText(template.html),
            ),
        )
    }

    /** Respects [AiccTemplateEditorState.pending]: never closes the editor while a save is in flight. */
    override fun dismissEditor() {
        if (_state.value.editor?.pending == true) return
        _state.update { it.copy(editor = null) }
    }

    /**
     * The name is capped at 200 characters as it is typed.
     */
    override fun onNameChange(name: String) = updateEditor { it.copy(name = name.take(200)) }

    override fun onBodyChange(body: String) = updateEditor { it.copy(body = body) }

    private fun updateEditor(transform: (AiccTemplateEditorState) -> AiccTemplateEditorState) =
        _state.update { st -> st.editor?.let { st.copy(editor = transform(it)) } ?: st }

    override fun submitEditor() {
        val editor = _state.value.editor ?: return
        // Blocks a second save while one is in flight.
        if (editor.pending) return
        if (editor.nameError != null || editor.bodyError != null) {
            updateEditor { it.copy(touched = true) } // makes errors visible without transmitting
            return
        }
        // Only the name is trimmed; the body is sent exactly as edited.
        val name = editor.name.trim()
        val body = editor.html
        updateEditor { it.copy(touched = true, pending = true, failure = null) }
        launchInEpoch {
            // A null template means the editor was opened by openCreate.
            val result = editor.template?.let { repository.update(it.id, name, body) }
                ?: repository.create(name, body)
            when (result) {
                is AiccResult.Success -> {
                    // toastSerial increases so the same toast kind shown twice still counts as a
                    // new event.
                    _state.update { it.copy(editor = null, toast = AiccTemplatesToast.SAVED, toastSerial = it.toastSerial + 1) }
                    // Runs inside the same epoch coroutine, so restart also cancels this follow-up
                    // reload.
                    reloadTemplates()
                }
                is AiccResult.Failure -> updateEditor {
                    // If the editor was closed meanwhile, updateEditor leaves the state unchanged.
                    it.copy(pending = false, failure = AiccEmailTemplatesLib.saveError(result.failure))
                }
            }
        }
    }

    // delete

    override fun openDelete(template: AiccEmailTemplate) =
        _state.update { it.copy(deletion = AiccTemplateDeletionState(template)) }

    /** Respects [AiccTemplateDeletionState.pending]. */
    override fun dismissDeletion() {
        if (_state.value.deletion?.pending == true) return
        _state.update { it.copy(deletion = null) }
    }

    override fun confirmDeletion() {
        val deletion = _state.value.deletion ?: return
        if (deletion.pending) return
        _state.update { it.copy(deletion = deletion.copy(pending = true, failure = null)) }
        launchInEpoch {
            when (val result = repository.delete(deletion.template.id)) {
                is AiccResult.Success -> {
                    _state.update { it.copy(deletion = null, toast = AiccTemplatesToast.DELETED, toastSerial = it.toastSerial + 1) }
                    reloadTemplates()
                }
                is AiccResult.Failure -> _state.update {
                    // The failure is written to the current deletion, so a dialog that is already
                    // gone stays gone.
                    it.copy(deletion = it.deletion?.copy(pending = false, failure = result.failure))
                }
            }
        }
    }

    override fun dismissToast() = _state.update { it.copy(toast = null) }
}
