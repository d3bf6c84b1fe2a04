package com.norravan.softphone.core.model.aicc.connectors

/**
 * One changed field between the saved call and the current form, as display strings.
 */
data class AiccCallDifference(
    val saved: String,
    val current: String,
)
