/*
 * Checks WorkspacePanePreferences against an in-memory store that counts writes. Two pane updates
 * in a row must produce one write. A second instance with the same key prefix must restore the
 * saved panes for the expanded layout. A layout that was never touched falls back to its defaults.
 */
package com.norravan.softphone.kmp.presentation.views.workspace

import com.norravan.softphone.core.repository.BackofficeWorkspacePreferencesRepository
import com.norravan.superapp.designsystem.adaptive.WindowLayout
import com.norravan.superapp.designsystem.adaptive.WorkspaceLayoutPreset
import com.norravan.superapp.designsystem.adaptive.WorkspacePaneState
import kotlinx.coroutines.test.advanceUntilIdle
import kotlinx.coroutines.test.runTest
import kotlin.test.Test
import kotlin.test.assertEquals

class WorkspacePanePreferencesTest {
    private class Store : BackofficeWorkspacePreferencesRepository {
        val values = mutableMapOf<String, String>()
        var writes = 0

        override suspend fun read(key: String): String? = values[key]

        override suspend fun write(key: String, value: String?) {
            // A null value removes the key; every call counts as a write.
            writes++
            if (value == null) values.remove(key) else values[key] = value
        }
    }

    @Test
    fun `pane layout is written once per burst and restored per window layout`() = runTest {
        val store = Store()
        val first = WorkspacePanePreferences(store, this, "aicc.")
        first.updatePanes(WindowLayout.Expanded) { it.withPreset(WorkspaceLayoutPreset.CenterContext) }
        first.updatePanes(WindowLayout.Expanded) { it.copy(context = 400) }
        // runTest skips virtual delays, so any pending write runs here.
        advanceUntilIdle()
        assertEquals(1, store.writes)

        // Same store and prefix, standing in for the next app start.
        val restarted = WorkspacePanePreferences(store, this, "aicc.")
        restarted.loadPanes()
        advanceUntilIdle()
        // The restored expanded panes must equal the ones the first instance built.
        assertEquals(first.panesFor(WindowLayout.Expanded), restarted.panesFor(WindowLayout.Expanded))
        assertEquals(WorkspaceLayoutPreset.CenterContext, restarted.panesFor(WindowLayout.Expanded).preset)
        // Medium was never updated, so it comes back as its defaults.
        assertEquals(WorkspacePaneState.defaults(WindowLayout.Medium), restarted.panesFor(WindowLayout.Medium))
    }
}
