package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.context

import com.norravan.softphone.core.model.aicc.chat.AiccChatSnapshot

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps the chat snapshot flow to `true` when the snapshot status is
 * [com.norravan.softphone.core.model.aicc.chat.AiccChatSessionStatus.ERROR].
 */
internal class ErrorStatusFlow(
    private val source: Flow<AiccChatSnapshot>,
) : Flow<Boolean> {

    /**
     * Each collect starts a fresh collection of source; every snapshot yields exactly one Boolean,
     * repeats included.
     */
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        source.collect(ErrorStatusCollector(collector))
    }
}
