/*
 * Fetches a call preview from the repository and exposes it, or the load failure, as Compose state
 * for the (kind, number) pair last requested. load clears both values only when the key changes,
 * so reloading the same key keeps the current preview visible while the request runs. The key
 * check after the suspending call discards results from loads that a newer key has replaced.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.connectors

import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

import com.norravan.softphone.core.model.aicc.AiccFailure
import com.norravan.softphone.core.model.aicc.AiccResult
import com.norravan.softphone.core.model.aicc.connectors.AiccCallKind
import com.norravan.softphone.core.model.aicc.connectors.AiccCallPreview
import com.norravan.softphone.core.repository.AiccConnectorsRepository

/**
 * Loads a [AiccCallPreview] keyed by (kind, number).
 */
@Stable
class AiccCallPreviewHolder(
    private val repository: AiccConnectorsRepository,
) {
    var preview: AiccCallPreview? by mutableStateOf(null)
        private set

    var failure: AiccFailure? by mutableStateOf(null)
        private set

    /** Identifies the (kind, number) the current [preview]/[failure] belongs to. */
    private var key: Pair<AiccCallKind, String>? = null

    suspend fun load(kind: AiccCallKind, number: String) {
        val next = kind to number
        // For example, loading (A, "1") twice keeps the preview shown during the second request,
        // while loading (A, "2") clears both values first.
        if (key != next) {
            key = next
            preview = null
            failure = null
        }
        val result = repository.callPreview(kind, number)
        // A key change during the load leaves the state to the newer load.
        if (key != next) return
        when (result) {
            is AiccResult.Success -> {
                preview = result.value
                failure = null
            }
            is AiccResult.Failure -> {
                // The preview is left in place, so a failed reload of the same key can show the
                // earlier preview together with the failure.
                failure = result.failure
            }
        }
    }
}
