package com.norravan.softphone.core.model.aicc.visits

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Wire-форма результата резолва абонента для визита.
 */
@Serializable
data class AiccVisitResolution(
    @SerialName("kind")
    val kind: String = "",
    @SerialName("clientKey")
    val clientKey: String? = null,
    @SerialName("contragentId")
    val contragentId: String? = null,
    @SerialName("name")
    val name: String? = null,
    @SerialName("matchedBy")
    val matchedBy: String? = null,
)
