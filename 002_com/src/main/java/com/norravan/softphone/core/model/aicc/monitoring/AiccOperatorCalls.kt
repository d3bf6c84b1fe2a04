package com.norravan.softphone.core.model.aicc.monitoring

/** Per-operator call counts and talk time. */
data class AiccOperatorCalls(val total: Int, val inbound: Int, val outbound: Int, val talkSec: Long)
