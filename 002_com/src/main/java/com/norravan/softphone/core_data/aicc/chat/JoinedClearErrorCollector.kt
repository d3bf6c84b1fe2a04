/*
 * Collects a stream of joined flags and clears the shared enter error on each true; false leaves
 * the error untouched.
 */
package com.norravan.softphone.core_data.aicc.chat

import com.norravan.softphone.core.model.aicc.chat.AiccChatFailure
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow

internal class JoinedClearErrorCollector(
    private val enterError: MutableStateFlow<AiccChatFailure?>,
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        if (value) enterError.value = null
    }
}
