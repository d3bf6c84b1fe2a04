package com.norravan.softphone.core.model.aicc.unidentified

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 미식별 contact 1행.
 * sessions = 세션 수.
 */
@Serializable
data class AiccUnidentifiedContact(
    @SerialName("participantKey")
    val participantKey: String,
    @SerialName("address")
    val address: String = "",
    @SerialName("group")
    val group: AiccUnidentifiedGroup = AiccUnidentifiedGroup.UNRECOGNIZED,
    @SerialName("groupSetBy")
    val groupSetBy: String = "",
    @SerialName("groupSetAt")
    val groupSetAt: String = "",
    @SerialName("name")
    val name: String? = null,
    @SerialName("defaultName")
    val defaultName: String? = null,
    @SerialName("domainMarked")
    val domainMarked: Boolean = false,
    @SerialName("publicDomain")
    val publicDomain: Boolean = false,
    @SerialName("sessions")
    val sessions: Int = 0,
    @SerialName("lastActivityAt")
    val lastActivityAt: String? = null
)
