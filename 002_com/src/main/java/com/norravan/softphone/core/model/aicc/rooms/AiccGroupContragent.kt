package com.norravan.softphone.core.model.aicc.rooms

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The CRM-linked contragent of a group room. All four keys are required on the wire;
 * `contragentId` and `lastClientAt` may be null.
 */
@Serializable
data class AiccGroupContragent(
    @SerialName("contragentId")
    val contragentId: String?,
    @SerialName("clientKey")
    val clientKey: String,
    @SerialName("name")
    val name: String,
    @SerialName("lastClientAt")
    val lastClientAt: String?,
)
