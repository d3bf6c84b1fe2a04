package com.norravan.softphone.kmp.presentation.screens.contactCenter.connectors

import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

import com.norravan.softphone.core.model.aicc.AiccFailure
import com.norravan.softphone.core.model.aicc.AiccResult
import com.norravan.softphone.core.model.aicc.connectors.AiccConnectorName
import com.norravan.softphone.core.model.aicc.connectors.AiccNameChange
import com.norravan.softphone.core.repository.AiccConnectorsRepository

/**
 * Editable connector name: the value under edit, the last committed value, save pending,
 * and the bound error slot. The save itself travels through [AiccConnectorsRepository.rename],
 * whose outcome is an [AiccResult]. On success the value adopted is the returned connector's
 * name; a rejected save keeps the typed value.
 */
@Stable
class AiccNameBinding(
    private val repository: AiccConnectorsRepository,
    private val connectorId: String,
    saved: String,
) {
    var value by mutableStateOf(saved)
        private set

    private var saved by mutableStateOf(saved)

    var failure by mutableStateOf<AiccFailure?>(null)
        private set

    var pending by mutableStateOf(false)
        private set

    private val change: AiccNameChange
        get() = AiccConnectorName.change(saved, value)

    val changed: Boolean
        get() = change.changed

    val invalid: Boolean
        get() = change.invalid

    /** Editing clears the failure and caps the name at 100 characters. */
    fun edit(next: String) {
        failure = null
        value = next.take(100)
    }

    /**
     * True when there is nothing to send or the save succeeded. False binds [failure]
     * so the server's reason can be shown.
     */
    suspend fun save(): Boolean {
        // Read once, so the checks and the trimmed text sent come from the same saved and value
        // pair.
        val next = change
        // An unchanged or invalid name makes no request and leaves failure as it is.
        if (!next.changed || next.invalid) return true
        pending = true

        val result = try {
            repository.rename(connectorId, next.trimmed)
        } finally {
            pending = false
        }

        return when (result) {
            is AiccResult.Success -> {
                // The saved baseline and the shown value come from the returned connector,
                // not from what was sent.
                saved = result.value.name
                value = result.value.name
                true
            }
            is AiccResult.Failure -> {
                // value and saved stay as they were. The failure lasts until the next edit clears
                // it.
                failure = result.failure
                false
            }
        }
    }
}
