/*
 * Serializable room record; every property has a default, so decoding tolerates missing fields.
 */
package com.norravan.softphone.core.model.aicc.visits

import kotlinx.serialization.Serializable

@Serializable
data class AiccVisitRoom(
    val roomId: String = "",
    val name: String? = null,
    val kind: String = "",
    val clientKey: String = "",
)
