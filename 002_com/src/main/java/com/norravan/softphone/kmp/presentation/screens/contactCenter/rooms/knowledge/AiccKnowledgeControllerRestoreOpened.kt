/*
 * Restores the room's last opened entry after a suspending preferences read, unless the controller
 * moved on meanwhile.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.knowledge

import com.norravan.softphone.core.repository.BackofficeWorkspacePreferencesRepository

import java.util.concurrent.CancellationException

/** Reopens the entry persisted for the room while the list view of the same generation is still showing. */
private class AiccKnowledgeControllerRestoreOpened(
    private val prefs: BackofficeWorkspacePreferencesRepository,
    private val roomId: String,
    private val gen: Int,
    private val controller: AiccKnowledgeController,
) {
    suspend fun run() {
        // Read failures mean nothing was saved; cancellation is rethrown so the coroutine still
        // stops.
        val opened = try {
            prefs.read(AICC_KNOWLEDGE_OPENED_KEY + roomId)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            null
        }
        if (opened.isNullOrEmpty()) return
        // Checked after the read: a newer generation or a non-list view means the user moved on.
        if (gen != controller.generation) return
        if (controller._state.value.view != AiccKnowledgeView.List) return
        controller.openEntry(opened)
    }
}
