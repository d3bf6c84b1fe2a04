/*
 * Serializable record of one session person: user ID, optional name, role and inviter.
 */
package com.norravan.softphone.core.model.aicc.rooms

import kotlinx.serialization.Serializable

/**
 * Because invitedBy defaults to null, decoding accepts input that omits it.
 */
@Serializable
data class AiccSessionPerson(
    val userId: String,
    val name: String?,
    val role: AiccSessionRole,
    val invitedBy: AiccRoomMember? = null,
)
