/*
 * Serializable monitoring day whose date, start and end stay unparsed strings.
 */
package com.norravan.softphone.core.model.aicc.monitoring

import kotlinx.serialization.Serializable

@Serializable
data class AiccMonitoringDay(
    val date: String,
    val start: String,
    val end: String,
)
