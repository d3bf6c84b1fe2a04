package com.norravan.softphone.kmp.presentation.views.workspace

import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.norravan.softphone.core.repository.BackofficeWorkspacePreferencesRepository
import com.norravan.superapp.designsystem.adaptive.WindowLayout
import com.norravan.superapp.designsystem.adaptive.WorkspacePaneSpec
import com.norravan.superapp.designsystem.adaptive.WorkspacePaneState
import com.norravan.superapp.designsystem.adaptive.WorkspacePanes
import com.norravan.superapp.designsystem.adaptive.workspacePanePreferenceKey
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Per-breakpoint persistence of workspace pane UI state: resolves the pane state for each window
 * layout and writes changes back. Every update triggers a debounced write, so all pane-state
 * mutations must go through [updatePanes] to keep the persisted state up to date.
 *
 * [keyPrefix] namespaces the persisted keys.
 */
@Stable
class WorkspacePanePreferences(
    private val repository: BackofficeWorkspacePreferencesRepository,
    private val scope: CoroutineScope,
    private val keyPrefix: String,
    private val contextSpec: WorkspacePaneSpec = WorkspacePanes.context,
) {
    private var panes by mutableStateOf<Map<WindowLayout, WorkspacePaneState>>(emptyMap())
    private val paneWrites = mutableMapOf<WindowLayout, Job>()

    /** Resolved pane state for a layout; falls back to defaults until a saved state loads. */
    fun panesFor(layout: WindowLayout): WorkspacePaneState = panes[layout] ?: WorkspacePaneState.defaults(layout)

    /**
     * Hydrate persisted pane state per layout. Re-checks the map at apply time so an
     * [updatePanes] that ran while this read was in flight is never overwritten by stale
     * persisted state.
     */
    fun loadPanes() {
        scope.launch {
            WindowLayout.entries.forEach { layout ->
                val saved = runCatching { repository.read(keyFor(layout)) }.getOrNull()
                if (saved != null && layout !in panes) {
                    panes = panes + (layout to WorkspacePaneState.decode(layout, saved, contextSpec))
                }
            }
        }
    }

    /** Mutate one layout's pane state and persist it (debounced). */
    fun updatePanes(
        layout: WindowLayout,
        transform: (WorkspacePaneState) -> WorkspacePaneState,
    ) {
        val next = transform(panesFor(layout))
        // A transform that returns an equal state changes nothing and schedules no write.
        if (next == panesFor(layout)) return
        // Assigning a new map, not mutating one, is what lets Compose observe the change.
        panes = panes + (layout to next)
        // Cancelling the pending write for this layout means only the last state reached within
        // the debounce window is written; writes for other layouts keep their own timers.
        paneWrites[layout]?.cancel()
        paneWrites[layout] = scope.launch {
            delay(WORKSPACE_PREFERENCE_WRITE_DEBOUNCE_MS)
            // A failed write is dropped without retry, so memory keeps the new state while storage
            // keeps the old one.
            runCatching { repository.write(keyFor(layout), next.encode()) }
        }
    }

    /**
     * Different prefixes keep separate instances from sharing keys.
     */
    private fun keyFor(layout: WindowLayout): String = keyPrefix + workspacePanePreferenceKey(layout)
}
