package com.norravan.softphone.core.model.aicc.unidentified

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Результат определения владельца контрагента. */
@Serializable
data class AiccContragentOwner(
    @SerialName("status")
    val status: AiccContragentOwnerStatus = AiccContragentOwnerStatus.UNRECOGNIZED,
    @SerialName("login")
    val login: String? = null,
    @SerialName("technicalLogin")
    val technicalLogin: Boolean = false,
    @SerialName("reason")
    val reason: String? = null,
    @SerialName("conflict")
    val conflict: AiccContragentOwnerConflict? = null
)
