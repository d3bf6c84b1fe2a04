/*
 * Keeps one string snapshot in workspace preferences under a fixed key. Every load, save and clear
 * runs through quietly, so storage failures become a null load or a silent no-op while
 * cancellation still propagates.
 */
package com.norravan.softphone.core_data.aicc.chat

import com.norravan.softphone.core.repository.BackofficeWorkspacePreferencesRepository
import java.util.concurrent.CancellationException

/** [AiccSnapshotStore] over [BackofficeWorkspacePreferencesRepository] under `aicc.matrix.snapshot`. */
class AiccPreferencesSnapshotStore(
    private val preferences: BackofficeWorkspacePreferencesRepository,
) : AiccSnapshotStore {
    /**
     * Null means either nothing stored or a failed read; callers cannot tell these apart.
     */
    override suspend fun load(): String? = quietly(null) { preferences.read(KEY) }

    override suspend fun save(record: String) {
        quietly(Unit) { preferences.write(KEY, record) }
    }

    override suspend fun clear() {
        // Clearing writes null to the same key.
        quietly(Unit) { preferences.write(KEY, null) }
    }

    // Runs the block, rethrowing cancellation and returning the fallback on any other failure.
    private suspend fun <T> quietly(fallback: T, block: suspend () -> T): T =
        try {
            block()
        } catch (cancellation: CancellationException) {
            // Rethrown so a cancelled coroutine stops instead of receiving the fallback.
            throw cancellation
        } catch (exception: Exception) {
            fallback
        }

    private companion object {
        const val KEY = "aicc.matrix.snapshot"
    }
}
