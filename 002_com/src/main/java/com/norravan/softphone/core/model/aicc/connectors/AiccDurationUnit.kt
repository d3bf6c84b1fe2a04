package com.norravan.softphone.core.model.aicc.connectors

/** Authoring unit for the duration fields (minute/hour), with its length in milliseconds. */
enum class AiccDurationUnit(val millis: Long) { MIN(60_000L), H(3_600_000L) }
