package com.norravan.softphone.core.model.aicc.rooms

import kotlinx.serialization.Serializable

/** What a room channel knows about its Telegram peer; every field but [id] may be missing. */
@Serializable
data class AiccTelegramInfo(
    val id: String,
    val displayName: String? = null,
    val username: String? = null,
    val firstName: String? = null,
    val lastName: String? = null,
    val chatTitle: String? = null,
)
