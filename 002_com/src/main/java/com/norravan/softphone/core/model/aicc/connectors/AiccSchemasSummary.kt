package com.norravan.softphone.core.model.aicc.connectors

/** The schema row's summary: the shown [names], a `+N` overflow in [more], and the count of [numbers]. */
data class AiccSchemasSummary(val names: List<String>, val more: Int, val numbers: Int)
