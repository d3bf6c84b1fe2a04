/*
 * Holds a bot's mxid, slug and name, serializable with kotlinx.serialization.
 */
package com.norravan.softphone.core.model.aicc.chat

import kotlinx.serialization.Serializable

@Serializable
data class AiccRoomBot(
    val mxid: String,
    val slug: String,
    val name: String,
)
