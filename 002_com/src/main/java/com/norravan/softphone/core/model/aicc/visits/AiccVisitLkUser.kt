/*
 * Holds the user data attached to a visit, which kotlinx.serialization reads and writes under the
 * keys given in each SerialName.
 */
package com.norravan.softphone.core.model.aicc.visits

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only userId is non-nullable; any key missing from the input falls back to the default shown.
 */
@Serializable
data class AiccVisitLkUser(
    @SerialName("userId") val userId: String = "",
    @SerialName("accountId") val accountId: String? = null,
    @SerialName("contragentId") val contragentId: String? = null,
    @SerialName("fullName") val fullName: String? = null,
)
