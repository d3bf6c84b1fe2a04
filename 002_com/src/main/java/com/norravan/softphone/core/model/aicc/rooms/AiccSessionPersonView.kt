/*
 * Display-ready form of a session person, with the inviter reduced to a string.
 */
package com.norravan.softphone.core.model.aicc.rooms

data class AiccSessionPersonView(
    val avatar: AiccPersonAvatar,
    val role: AiccSessionRole,
    val invitedBy: String? = null,
)
