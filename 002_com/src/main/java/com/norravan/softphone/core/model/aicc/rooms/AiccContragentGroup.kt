/*
 * Serializable pairing of a client id with its contragent entries.
 */
package com.norravan.softphone.core.model.aicc.rooms

import kotlinx.serialization.Serializable

@Serializable
data class AiccContragentGroup(
    val clientId: String,
    val contragents: List<AiccGroupContragent>,
)
