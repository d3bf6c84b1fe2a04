/*
 * Reads the saved queue filter for one account and writes it into the controller state when the
 * read finishes.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms

import com.norravan.softphone.core.repository.BackofficeWorkspacePreferencesRepository

import java.util.concurrent.CancellationException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update

internal class AiccRoomsControllerRestoreFilters(
    private val repository: BackofficeWorkspacePreferencesRepository,
    private val accountId: String,
    private val gen: Int,
    private val controller: AiccRoomsController,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val raw =
            try {
                repository.read(aiccQueueFilterPreferenceKey(accountId))
            } catch (e: CancellationException) {
                // Cancellation is rethrown so the coroutine still stops; any other read error
                // counts as no saved filter.
                throw e
            } catch (e: Exception) {
                null
            }
        // Returns early if a newer generation started, the user already changed filters, or
        // nothing was stored, so a late read never overwrites fresher choices.
        if (gen != controller.generation || controller.filtersTouched || raw == null) return@invoke
        controller._state.update { it.copy(filter = decodeAiccQueueFilter(raw)) }
    }
}
