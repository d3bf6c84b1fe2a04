package com.norravan.softphone.kmp.presentation.screens.contactCenter.connectors

import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

import com.norravan.softphone.core.model.aicc.AiccFailure
import com.norravan.softphone.core.model.aicc.AiccResult
import com.norravan.softphone.core.model.aicc.connectors.AiccSessionClose
import com.norravan.softphone.core.model.aicc.connectors.AiccSessionCloseDraft
import com.norravan.softphone.core.model.aicc.connectors.AiccSessionClosePatch
import com.norravan.softphone.core.model.aicc.connectors.AiccSessionCloseProblem
import com.norravan.softphone.core.model.aicc.connectors.AiccSessionCloseRules
import com.norravan.softphone.core.repository.AiccConnectorsRepository

/**
 * Session-close state + persistence for one connector form.
 *
 * `problem` or an unresolved server failure blocks the form. On a server failure the draft is
 * kept for retry.
 */
@Stable
class AiccSessionCloseBinding(
    private val repository: AiccConnectorsRepository,
    val channel: String,
    initial: AiccSessionClose,
) {
    var draft by mutableStateOf(AiccSessionCloseRules.draftOf(initial))
        private set
    /** Server rejection; CLEARED on the next draft edit. */
    var serverFailure by mutableStateOf<AiccFailure?>(null)
        private set
    var pending by mutableStateOf(false)
        private set

    fun set(transform: (AiccSessionCloseDraft) -> AiccSessionCloseDraft) {
        // Cleared before the transform runs, so any edit unblocks the form after a rejection, even
        // one that leaves the draft unchanged.
        serverFailure = null
        draft = transform(draft)
    }

    /**
     * Recomputed on every read from the channel and the current draft.
     */
    val problem: AiccSessionCloseProblem? get() = AiccSessionCloseRules.error(channel, draft)

    /** Minimal session_close patch vs [saved]; `null` = unchanged. */
    fun patch(saved: AiccSessionClose): AiccSessionClosePatch? =
        AiccSessionCloseRules.patch(channel, saved, draft)

    /**
     * Derived from patch, so this check and save agree on what counts as a change.
     */
    fun changed(saved: AiccSessionClose): Boolean = patch(saved) != null

    /** Blocker: validation OR an unresolved server rejection. */
    val blocked: Boolean get() = problem != null || serverFailure != null

    /**
     * Persist the disposition change (one PATCH when [changed]). `true` to proceed with the
     * save flow; `false` = the server rejected the patch (see [serverFailure]).
     */
    suspend fun save(connectorId: String, saved: AiccSessionClose): Boolean {
        val toSave = patch(saved) ?: return true // no change
        if (problem != null) return true // nothing to send while the draft is invalid
        pending = true
        val result = repository.saveSessionClose(connectorId, toSave)
        // Reset on both outcomes; on success any earlier serverFailure is left as it was.
        pending = false
        return when (result) {
            is AiccResult.Success -> true
            is AiccResult.Failure -> {
                // The draft is left untouched for retry, and blocked stays true until the next
                // set.
                serverFailure = result.failure
                false
            }
        }
    }
}
