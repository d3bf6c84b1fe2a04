/*
 * Holds serializable session-close settings; every field must be present when decoding except
 * warnBeforeCloseMs, which defaults to null.
 */
package com.norravan.softphone.core.model.aicc.connectors

import kotlinx.serialization.Serializable

@Serializable
data class AiccSessionClose(
    val waitClientMs: Long,
    val operatorIdleMs: Long,
    val clientLeft: AiccClientLeft,
    val warnBeforeCloseMs: Long? = null,
    val warnText: String,
)
