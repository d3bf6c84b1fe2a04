/*
 * Serializable system room record keyed by clientKey, whose name may be left out when decoding.
 */
package com.norravan.softphone.core.model.aicc.unidentified

import kotlinx.serialization.Serializable

@Serializable
data class AiccUnidentifiedSystemRoom(
    val clientKey: String,
    val name: String = "",
)
