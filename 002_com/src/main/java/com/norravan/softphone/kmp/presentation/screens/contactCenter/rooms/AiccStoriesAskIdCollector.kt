/*
 * Passes each upstream value on as the id of an AiccStoriesAsk, so downstream collectors see an
 * Int or null.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms

import com.norravan.softphone.core.model.aicc.chat.AiccStoriesAsk
import kotlinx.coroutines.flow.FlowCollector

/**
 * Прокидывает дальше только `ask.id` (null, если вопроса нет).
 */
internal class AiccStoriesAskIdCollector<T>(
    private val downstream: FlowCollector<Int?>,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Values must be AiccStoriesAsk or null; a null value emits null, and any other type makes
        // the cast throw.
        downstream.emit((value as AiccStoriesAsk?)?.id)
    }
}
