/*
 * Holds one serializable contragent candidate, and contragentId is the only field that must be
 * present when decoding.
 */
package com.norravan.softphone.core.model.aicc.unidentified

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Absent fields decode as null name and inn, UNRECOGNIZED matchedBy and an empty accounts list.
 */
@Serializable
data class AiccContragentCandidate(
    @SerialName("contragentId") val contragentId: String,
    @SerialName("name") val name: String? = null,
    @SerialName("matchedBy") val matchedBy: AiccContragentMatch = AiccContragentMatch.UNRECOGNIZED,
    @SerialName("inn") val inn: String? = null,
    @SerialName("accounts") val accounts: List<Long> = emptyList(),
)
