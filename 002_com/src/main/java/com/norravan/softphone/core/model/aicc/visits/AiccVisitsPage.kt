package com.norravan.softphone.core.model.aicc.visits

/** One page of visits: parsed items + the `next` cursor (null when absent). */
data class AiccVisitsPage(
    val items: List<AiccWidgetVisit>,
    val next: String?,
)
