package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms

import com.norravan.softphone.core.repository.BackofficeWorkspacePreferencesRepository
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.update

/**
 * Reopen the rail filters this account saved last time. Does NOT trigger a
 * fetch, and never overwrites filters the operator touched while this read
 * was in flight.
 *
 * Freshness gate: comparing the account id is not enough to drop a late read,
 * so the [generation] token the read was started with tags it. A read that
 * lost the race is dropped un-applied.
 */
internal suspend fun AiccRoomsController.restoreFilters(
    repository: BackofficeWorkspacePreferencesRepository,
    accountId: String,
    gen: Int,
) {
    val raw =
        try {
            repository.read(aiccQueueFilterPreferenceKey(accountId))
        } catch (e: CancellationException) {
            // Cancellation must propagate; without this rethrow the generic catch below would
            // swallow it as an unreadable value.
            throw e
        } catch (_: Exception) {
            return // An unreadable value restores nothing.
        }
    // Checked after the suspending read, because the generation or the operator's filters may
    // change while it runs.
    if (gen != generation || filtersTouched) return // Stale generation or lost the race.
    if (raw == null) return
    _state.update { it.copy(filter = decodeAiccQueueFilter(raw)) }
}
