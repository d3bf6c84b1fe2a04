package com.norravan.softphone.core.model.aicc.chat

/** One page of messages: its event chunk, optional state events and end token. */
data class AiccMessagesPage(val chunk: List<AiccMatrixEvent>, val state: List<AiccMatrixEvent>? = null, val end: String? = null)
