/*
 * Pairs one total count with separate counts keyed by channel name.
 */
package com.norravan.softphone.core.model.aicc.monitoring

data class AiccOperatorSessions(val total: Int, val byChannel: Map<String, Int>)
