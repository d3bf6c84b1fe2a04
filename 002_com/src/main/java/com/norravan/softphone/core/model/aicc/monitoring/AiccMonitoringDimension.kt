/*
 * Serializable monitoring dimension that carries only its kind as a plain string.
 */
package com.norravan.softphone.core.model.aicc.monitoring

import kotlinx.serialization.Serializable

@Serializable
data class AiccMonitoringDimension(
    val kind: String,
)
