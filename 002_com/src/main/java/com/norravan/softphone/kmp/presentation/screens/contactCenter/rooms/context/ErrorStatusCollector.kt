package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.context

import com.norravan.softphone.core.model.aicc.chat.AiccChatSessionStatus
import com.norravan.softphone.core.model.aicc.chat.AiccChatSnapshot

import kotlinx.coroutines.flow.FlowCollector

/**
 * The mapping sink for [ErrorStatusFlow]: emits `snapshot.status == ERROR` to the downstream
 * [FlowCollector].
 */
internal class ErrorStatusCollector(
    private val downstream: FlowCollector<Boolean>,
) : FlowCollector<AiccChatSnapshot> {

    /**
     * Any status other than ERROR maps to false, so consecutive non-error snapshots emit false
     * again each time.
     */
    override suspend fun emit(value: AiccChatSnapshot) {
        downstream.emit(value.status == AiccChatSessionStatus.ERROR)
    }
}
