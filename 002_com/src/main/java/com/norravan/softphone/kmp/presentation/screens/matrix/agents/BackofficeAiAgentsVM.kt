package com.norravan.softphone.kmp.presentation.screens.matrix.agents

import com.norravan.softphone.kmp.presentation.screens.matrix.management.toManagementError
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.update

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
            it.copy(dialog = open.copy(pending = false, error = error.toManagementError()))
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
