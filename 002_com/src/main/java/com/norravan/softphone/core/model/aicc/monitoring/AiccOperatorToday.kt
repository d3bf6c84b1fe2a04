/*
 * Groups one operator's daily call and session figures into a single immutable value.
 */
package com.norravan.softphone.core.model.aicc.monitoring

data class AiccOperatorToday(
    val calls: AiccOperatorCalls,
    val sessions: AiccOperatorSessions,
)
