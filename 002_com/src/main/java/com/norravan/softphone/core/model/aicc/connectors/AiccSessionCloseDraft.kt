/*
 * Holds a complete set of session-close settings, all non-null, with flags switching the
 * client-left and warning timers.
 */
package com.norravan.softphone.core.model.aicc.connectors

data class AiccSessionCloseDraft(
    val waitClient: AiccDuration,
    val operatorIdle: AiccDuration,
    val clientLeftEnabled: Boolean,
    val clientLeftGrace: AiccDuration,
    val warnEnabled: Boolean,
    val warnBefore: AiccDuration,
    val warnText: String,
)
