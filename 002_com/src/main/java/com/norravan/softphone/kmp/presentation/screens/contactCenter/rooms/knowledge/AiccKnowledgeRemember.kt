/*
 * Stores a room's opened entry id under a per-room preference key and ignores write failures.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.knowledge

import com.norravan.softphone.core.repository.BackofficeWorkspacePreferencesRepository

import java.util.concurrent.CancellationException

private suspend fun BackofficeWorkspacePreferencesRepository.rememberOpened(
    roomId: String,
    entryId: String,
) {
    try {
        write("cc.rooms.knowledge.opened.$roomId", entryId)
    } catch (error: CancellationException) {
        // Cancellation is rethrown so the caller still stops, rather than being swallowed below.
        throw error
    } catch (e: Exception) {
        // A failure to store the opened entry is ignored.
    }
}
