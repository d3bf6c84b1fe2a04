package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.chat

import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

import com.norravan.softphone.core.model.aicc.AiccFailure
import com.norravan.softphone.core.model.aicc.AiccResult
import com.norravan.softphone.core.model.aicc.tags.AiccTagsCatalog
import com.norravan.softphone.core.repository.AiccTagsRepository
import com.norravan.softphone.core.utils.currentTimeMillis

import kotlin.coroutines.cancellation.CancellationException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Drives a room's tag toggles: [opened] re-fetches the shared catalog when it's missing or
 * older than a minute, and [toggle] binds or unbinds a tag, one call at a time.
 */
@Stable
class AiccRoomTagsToggle(
    private val repository: AiccTagsRepository,
    private val scope: CoroutineScope,
    private val clock: () -> Long = { currentTimeMillis() },
) {
    var pending by mutableStateOf(false)
        private set

    var failure by mutableStateOf<AiccFailure?>(null)
        private set

    /** The sheet opened — refresh the catalog when stale. */
    fun opened() {
        // An earlier error is cleared each time the sheet opens.
        failure = null
        val fetchedAt = repository.catalog.value.fetchedAtMs
        // Stale means at least 60,000 ms old: fetched at 10,000 and now 70,000 refreshes, while
        // 69,999 does not.
        if (fetchedAt == null || (clock() - fetchedAt) >= 60_000L) {
            scope.launch { guarded { repository.refresh() } }
        }
    }

    /** Bind ([on]) or unbind a tag, one call at a time. */
    fun toggle(roomId: String, tagId: String, on: Boolean) {
        // A toggle that arrives while another call is in flight is dropped, not queued.
        if (pending) return
        pending = true
        failure = null
        scope.launch {
            val result = guarded { if (on) repository.bind(roomId, tagId) else repository.unbind(roomId, tagId) }
            // Pending clears on both success and failure, so the next toggle is accepted.
            pending = false
            if (result is AiccResult.Failure) failure = result.failure
        }
    }

    // Any non-cancellation exception becomes a network failure.
    private suspend fun <T> guarded(block: suspend () -> AiccResult<T>): AiccResult<T> =
        try {
            block()
        } catch (e: CancellationException) {
            // Rethrowing keeps a cancelled scope from being reported as a network failure.
            throw e
        } catch (e: Exception) {
            AiccResult.Failure(AiccFailure.Network(e.message))
        }
}
