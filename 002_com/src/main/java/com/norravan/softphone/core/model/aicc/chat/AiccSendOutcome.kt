package com.norravan.softphone.core.model.aicc.chat

/** Outcome of a send. Carries any `@mentions` that could not be seated, plus
 *  the server [eventId] of the sent message, or null when unknown. */
data class AiccSendOutcome(
    val notSeated: List<AiccMention>,
    val eventId: String? = null,
)
