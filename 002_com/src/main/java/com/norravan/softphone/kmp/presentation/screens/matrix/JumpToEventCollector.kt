/*
 * Forwards each emitted event ID to the callback held in the State at emit time, so one running
 * collection always calls the latest callback.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix

import androidx.compose.runtime.State
import kotlinx.coroutines.flow.FlowCollector

internal class JumpToEventCollector<T>(
    private val currentJumpToEvent: State<(String) -> Unit>,
) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        currentJumpToEvent.value.invoke(value)
    }
}
