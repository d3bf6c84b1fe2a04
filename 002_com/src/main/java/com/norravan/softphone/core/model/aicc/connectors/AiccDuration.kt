package com.norravan.softphone.core.model.aicc.connectors

/** A duration authored as value + unit (minutes / hours). */
data class AiccDuration(val value: Double, val unit: AiccDurationUnit)
