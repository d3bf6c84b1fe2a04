package com.norravan.softphone.core.model.aicc.unidentified

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Summary of an existing-contragent owner conflict (AICC Unidentified tab).
 */
@Serializable
data class AiccContragentOwnerConflict(
    @SerialName("userId")
    val userId: Long? = null,
    @SerialName("fullName")
    val fullName: String? = null,
    @SerialName("contragentId")
    val contragentId: String? = null,
    @SerialName("accountId")
    val accountId: String? = null,
)
