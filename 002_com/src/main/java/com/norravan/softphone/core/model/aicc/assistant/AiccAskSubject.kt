package com.norravan.softphone.core.model.aicc.assistant

/**
 * A client message an ask can quote: the message id and its text (or an inbound e-mail's subject).
 */
data class AiccAskSubject(val id: String, val text: String)
