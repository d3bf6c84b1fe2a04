package com.norravan.softphone.core.model.aicc.assistant

/**
 * An answer that arrived late, with [delivered] telling whether it had already been delivered.
 */
data class AiccLateAnswer(val answer: String?, val delivered: Boolean)
