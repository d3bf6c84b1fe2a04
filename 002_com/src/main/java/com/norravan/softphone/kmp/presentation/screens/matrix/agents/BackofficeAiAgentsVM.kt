package com.norravan.softphone.kmp.presentation.screens.matrix.agents

import com.norravan.softphone.kmp.presentation.screens.matrix.management.toManagementError
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.update
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.norravan.softphone.core.model.matrix.BackofficeCoreRole
import com.norravan.softphone.core.model.matrix.BackofficeManagedAiAgent
import com.norravan.softphone.core.model.matrix.BackofficeProtectedApiException
import com.norravan.softphone.core.repository.BackofficeAiAgentsRepository
import com.norravan.softphone.core.repository.BackofficeCatalogManageRepository
import com.norravan.softphone.kmp.presentation.screens.matrix.management.BackofficeManagementError
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * No dialog and the token dialog never count as in flight.
 */
internal val AgentsDialog?.isPending: Boolean

    get() = when (this) {
        is AgentsDialog.Create -> pending
        is AgentsDialog.ConfirmIssue -> pending
        is AgentsDialog.Duty -> pending
        is AgentsDialog.Archive -> pending
        is AgentsDialog.Token, null -> false
    }

private suspend fun BackofficeAiAgentsVM.confirmArchive(dialog: AgentsDialog.Archive) {
    try {
        // Purge or archive, as chosen in the dialog.
        if (dialog.purge) repository.purge(dialog.agent.slug) else repository.archive(dialog.agent.slug)
        _state.update {
            it.copy(
                dialog = null,
                notice = notice(
                    if (dialog.purge) AgentsNoticeKind.PURGED else AgentsNoticeKind.ARCHIVED,
                ),
            )
        }
        // Reload only after the dialog closes.
        reloadQuietly()
    } catch (cancelled: CancellationException) {
        throw cancelled
    } catch (error: Exception) {
        _state.update {
            // If the dialog was closed or replaced meanwhile, the error is dropped rather than
            // reopening it.
            val open = it.dialog as? AgentsDialog.Archive ?: return@update it
            // A non-cancellation failure keeps the dialog open and shows the error.
            it.copy(dialog = open.copy(pending = false, failure = error.toManagementError()))
        }
    }
}

private suspend fun BackofficeAiAgentsVM.rowAction(
    call: suspend () -> Unit,
    doneKind: AgentsNoticeKind?,
    failedKind: AgentsNoticeKind,
) {
    try {
        call()
    } catch (cancelled: CancellationException) {
        // Cancellation still clears busySlug so the row does not stay locked, then propagates.
        _state.update { st -> st.copy(busySlug = null) }; throw cancelled
    } catch (error: Exception) {
        _state.update { st -> st.copy(busySlug = null, notice = notice(failedKind, error.toManagementError())) }
        return
    }
    // A failed reload after a successful call is still reported with failedKind.
    try {
        // A null doneKind keeps whatever notice is already showing.
        _state.update { it.copy(busySlug = null, notice = doneKind?.let { kind -> notice(kind) } ?: it.notice) }
        reloadQuietly()
    } catch (cancelled: CancellationException) {
        _state.update { st -> st.copy(busySlug = null) }; throw cancelled
    } catch (error: Exception) {
        _state.update { st -> st.copy(busySlug = null, notice = notice(failedKind, error.toManagementError())) }
    }
}

/**
 * AI agents VM. The caller's role is mirrored into state from the catalog
 * permissions ([open]); row actions, duty edits and archiving check it before
 * doing anything. One-time bearer tokens live only in `AgentsDialog.Token`.
 */
class BackofficeAiAgentsVM(
    internal val repository: BackofficeAiAgentsRepository,
    private val catalog: BackofficeCatalogManageRepository,
) : ViewModel() {
    internal val _state = MutableStateFlow(BackofficeAiAgentsState())
    val state: StateFlow<BackofficeAiAgentsState> = _state.asStateFlow()

    /** The in-flight list load; cancelled before every reload and on close so a
     *  stale fetch can never overwrite a fresher one. */
    private var loadJob: Job? = null
    /**
     * Increments with every notice so each one gets a fresh id; dismissNotice only clears a notice
     * whose id still matches, so a late dismiss never removes a newer notice.
     */
    private var noticeSeq = 0L

    /** Clears the notice, loads the list and mirrors the caller's role from the
     *  catalog permissions (falling back to no role on failure). */
    fun open() {
        _state.update { it.copy(notice = null) }
        reload()
        viewModelScope.launch {
            // runCatching also catches cancellation, so it is rethrown here; any other failure
            // leaves the caller with no role, which blocks every role-checked action.
            val role = runCatching { catalog.getPermissions().role }
                .onFailure { if (it is CancellationException) throw it }
                .getOrDefault(BackofficeCoreRole.NONE)
            // The role arrives separately from the list load, so role-gated actions stay refused
            // until this update lands.
            _state.update { it.copy(role = role) }
        }
    }

    /** Cancels the list load and drops the dialog (with any token) and the
     *  notice; refused while busy. */
    fun close() {
        if (_state.value.busy) return
        loadJob?.cancel()
        _state.update { it.copy(dialog = null, notice = null) }
    }

    fun setSearch(value: String) {
        _state.update { it.copy(search = value) }
    }

    /** Switch between active and archived lists. */
    fun toggleArchive() {
        // Rows from the previous filter are dropped at once, so they are never shown under the new
        // filter while it loads.
        _state.update { it.copy(archived = !it.archived, agents = emptyList()) }
        reload()
    }

    fun reload() {
        // Captured before launching so the result can be checked against the filter that was
        // active at request time.
        val requestedArchived = _state.value.archived
        loadJob?.cancel()
        _state.update { it.copy(load = AgentsLoad.LOADING, loadError = null) }
        loadJob = viewModelScope.launch {
            try {
                val agents = repository.list(archived = requestedArchived)
                // Ignore responses for a filter the operator already left.
                if (_state.value.archived != requestedArchived) return@launch
                _state.update { it.copy(load = AgentsLoad.READY, agents = agents) }
            } catch (e: CancellationException) {
                // Superseded by a newer load — neither data nor an error state.
                throw e
            } catch (e: Exception) {
                // A failure for a filter the operator already left is dropped, just like a stale
                // success.
                if (_state.value.archived != requestedArchived) return@launch
                _state.update { it.copy(load = AgentsLoad.FAILED, loadError = e.toManagementError()) }
            }
        }
    }

    /** Dismiss the dialog; refused while its action is in flight. */
    fun closeDialog() {
        if (_state.value.dialog.isPending) return
        _state.update { it.copy(dialog = null) }
    }

    fun dismissNotice(id: Long) {
        _state.update { if (it.notice?.id == id) it.copy(notice = null) else it }
    }

    // region Create wizard

    fun startCreate() {
        _state.update { it.copy(dialog = AgentsDialog.Create()) }
    }

    /** Display name is free text capped at 100 characters; a supplied `slug` is
     *  normalized (an unusable one keeps the previous slug). Editing the slug
     *  clears a rejection note; any edit clears the error. */
    fun editCreate(displayName: String? = null, slug: String? = null) {
        updateDialog<AgentsDialog.Create> { form ->
            form.copy(
                displayName = displayName?.take(100) ?: form.displayName,
                slug = slug?.let { normalizeAiAgentSlug(it) } ?: form.slug,
                slugError = if (slug != null) null else form.slugError,
                failure = null,
            )
        }
    }

    /** Step 1 → step 2: blocked while either field is invalid. */
    fun reviewCreate() {
        updateDialog<AgentsDialog.Create> { form ->
            if (form.pending ||
                form.displayName.isBlank() ||
                form.slug.isEmpty()
            ) {
                // While pending, or with a blank name or empty slug, nothing changes and no error
                // is shown.
                form
            } else if (!isValidAiAgentSlug(form.slug)) {
                // An invalid slug marks the field and stays on step 1.
                form.copy(slugError = AgentSlugError.INVALID)
            } else {
                form.copy(slugError = null, confirming = true, failure = null)
            }
        }
    }

    /** Step 2 "Back": return to the form with both fields intact. */
    fun backToCreateForm() {
        updateDialog<AgentsDialog.Create> { form ->
            if (form.pending) form else form.copy(confirming = false)
        }
    }

    /** Step 2 "Confirm" — the only code path that calls the create bridge. On
     *  success the raw bearer is shown via the token dialog and the list is
     *  refreshed; a slug rejection returns to step 1 naming the rule. */
    fun confirmCreate() {
        // Slug and name are read from the reviewed dialog before the request starts, so a later
        // edit cannot change what gets created.
        val dialog = _state.value.dialog as? AgentsDialog.Create ?: return
        if (!dialog.confirming || dialog.pending) return
        val slug = dialog.slug
        // The display name is sent trimmed; the slug was already normalized when it was edited.
        val displayName = dialog.displayName.trim()
        updateDialog<AgentsDialog.Create> { it.copy(pending = true, failure = null) }
        viewModelScope.launch {
            try {
                val token = repository.create(slug = slug, displayName = displayName)
                // The token dialog replaces the create wizard, so the wizard's fields are gone
                // once the token is shown.
                _state.update { it.copy(dialog = AgentsDialog.Token(token)) }
                reloadQuietly()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                // Only a protected-API exception carries an error code; any other failure passes
                // null here.
                val slugError = slugErrorOf((e as? BackofficeProtectedApiException)?.errorCode)
                if (slugError != null) {
                    // Name the rejected slug rule in step 1; no token created.
                    updateDialog<AgentsDialog.Create> {
                        it.copy(confirming = false, pending = false, slugError = slugError)
                    }
                } else {
                    updateDialog<AgentsDialog.Create> {
                        it.copy(pending = false, failure = e.toManagementError())
                    }
                }
            }
        }
    }

    // endregion

    // region Issue a new token

    /** First click opens the confirmation dialog naming the agent; nothing is
     *  issued until [confirmIssueToken]. */
    fun askIssueToken(slug: String, displayName: String) {
        if (_state.value.dialog.isPending) return
        _state.update { it.copy(dialog = AgentsDialog.ConfirmIssue(slug = slug, displayName = displayName)) }
    }

    fun confirmIssueToken() {
        val dialog = _state.value.dialog as? AgentsDialog.ConfirmIssue ?: return
        if (dialog.pending) return
        updateDialog<AgentsDialog.ConfirmIssue> { it.copy(pending = true, failure = null) }
        viewModelScope.launch {
            try {
                // Raw bearer → token dialog only; the list is not reloaded here.
                val token = repository.issueToken(dialog.slug)
                _state.update { it.copy(dialog = AgentsDialog.Token(token)) }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                updateDialog<AgentsDialog.ConfirmIssue> {
                    it.copy(pending = false, failure = e.toManagementError())
                }
            }
        }
    }

    // endregion

    // region Duty

    fun startDuty(agent: BackofficeManagedAiAgent) {
        val current = _state.value
        // Without the manage permission the duty dialog never opens.
        if (!canManageAiAgents(current.role)) return
        _state.update {
            it.copy(
                dialog = AgentsDialog.Duty(
                    agent,
                    current.currentDuty,
                    agent.dutyPolicy ?: "",
                ),
            )
        }
    }

    /** Policy text is capped at 4000 characters. */
    fun editDutyPolicy(policy: String) {
        updateDialog<AgentsDialog.Duty> { it.copy(policy = policy.take(4000), failure = null) }
    }

    /** Save: one upsert by slug with the trimmed policy. */
    fun saveDuty() {
        val dialog = _state.value.dialog as? AgentsDialog.Duty ?: return
        if (dialog.pending) return
        updateDialog<AgentsDialog.Duty> { it.copy(pending = true, failure = null) }
        viewModelScope.launch {
            try {
                val slug = dialog.agent.slug
                // A whitespace-only policy is sent as an empty string.
                val policy = dialog.policy.trim()
                repository.setDuty(slug, policy)
                _state.update { it.copy(dialog = null) }
                reloadQuietly()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                updateDialog<AgentsDialog.Duty> {
                    it.copy(pending = false, failure = e.toManagementError())
                }
            }
        }
    }

    /** One-click duty removal; a failure posts a notice. */
    fun unsetDuty(agent: BackofficeManagedAiAgent) = rowAction(
        agent = agent,
        failedKind = AgentsNoticeKind.UNSET_DUTY_FAILED,
        doneKind = null,
    ) {
        repository.unsetDuty(agent.slug)
    }

    // endregion

    // region Lifecycle

    /** One-click restore of an archived agent. */
    fun restore(agent: BackofficeManagedAiAgent) = rowAction(
        agent = agent,
        failedKind = AgentsNoticeKind.RESTORE_FAILED,
        doneKind = AgentsNoticeKind.RESTORED,
    ) {
        repository.restore(agent.slug)
    }

    /** Opens the archive or purge confirmation; purging needs the purge
     *  permission, archiving the manage permission. */
    fun askArchive(agent: BackofficeManagedAiAgent, purge: Boolean) {
        val role = _state.value.role
        // Purging and archiving are gated by different permissions.
        val allowed = if (purge) canPurgeAiAgents(role) else canManageAiAgents(role)
        // Refused while another dialog's action is still pending, so that action's result is not
        // lost.
        if (!allowed || _state.value.dialog.isPending) return
        _state.update { it.copy(dialog = AgentsDialog.Archive(agent = agent, purge = purge)) }
    }

    fun confirmArchive() {
        val dialog = _state.value.dialog as? AgentsDialog.Archive ?: return
        if (dialog.pending) return
        updateDialog<AgentsDialog.Archive> { it.copy(pending = true, failure = null) }
        viewModelScope.launch {
            try {
                if (dialog.purge) repository.purge(dialog.agent.slug) else repository.archive(dialog.agent.slug)
                _state.update {
                    it.copy(
                        dialog = null,
                        notice = notice(if (dialog.purge) AgentsNoticeKind.PURGED else AgentsNoticeKind.ARCHIVED),
                    )
                }
                reloadQuietly()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                val error = e.toManagementError()
                updateDialog<AgentsDialog.Archive> { it.copy(pending = false, failure = error) }
            }
        }
    }

    // endregion

    // region Plumbing

    /** Drop every token and loaded data; in-flight work is cancelled with the
     *  scope itself. */
    override fun onCleared() {
        // Resetting to defaults also drops any one-time token held in the dialog.
        _state.value = BackofficeAiAgentsState()
        super.onCleared()
    }

    private fun rowAction(
        agent: BackofficeManagedAiAgent,
        failedKind: AgentsNoticeKind,
        doneKind: AgentsNoticeKind?,
        call: suspend () -> Unit,
    ) {
        // Only one row action at a time across all rows; busySlug is cleared in finally, so it is
        // released on success, failure and cancellation.
        if (!canManageAiAgents(_state.value.role) || _state.value.busySlug != null) return
        _state.update { it.copy(busySlug = agent.slug) }
        viewModelScope.launch {
            try {
                call()
                // A null doneKind means success posts no notice and only refreshes the list, as
                // for unsetDuty.
                if (doneKind != null) _state.update { it.copy(notice = notice(doneKind)) }
                reloadQuietly()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                val error = e.toManagementError()
                _state.update { it.copy(notice = notice(failedKind, error)) }
            } finally {
                _state.update { it.copy(busySlug = null) }
            }
        }
    }

    /** Refreshes the list after a mutation without going through the loading
     *  state; a failed refresh falls back to a full [reload]. */
    internal fun reloadQuietly() {
        // Does not cancel loadJob or switch to LOADING, so the rows already shown stay visible
        // during the refresh.
        val requestedArchived = _state.value.archived
        viewModelScope.launch {
            try {
                val agents = repository.list(archived = requestedArchived)
                if (_state.value.archived != requestedArchived) return@launch
                _state.update { it.copy(load = AgentsLoad.READY, agents = agents) }
            } catch (e: CancellationException) {
                throw e
            } catch (_: Exception) {
                // A failed quiet refresh goes through reload() so the failure shows up as the
                // FAILED load state.
                reload()
            }
        }
    }

    /** Builds a notice with the next sequence id. */
    internal fun notice(kind: AgentsNoticeKind, error: BackofficeManagementError? = null): AgentsNotice {
        // Incremented before use, so the first notice gets id 1.
        noticeSeq += 1L
        return AgentsNotice(kind, error, noticeSeq)
    }

    private inline fun <reified T : AgentsDialog> updateDialog(transform: (T) -> AgentsDialog) {
        _state.update { current ->
            val dialog = current.dialog
            // If the dialog has been closed or replaced by another type, the transform is skipped,
            // so a late result cannot bring back a dialog the operator already left.
            if (dialog is T) current.copy(dialog = transform(dialog)) else current
        }
    }

    // endregion
}
