package com.norravan.softphone.core.model.aicc.connectors

/** AI capabilities allowed for the connector. */
data class AiccAiAllowed(
    val answers: Boolean,
    val hints: Boolean,
    val botAnswers: Boolean = false,
)
