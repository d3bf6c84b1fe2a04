/*
 * A sender's reaction key on a target; pending defaults to false.
 */
package com.norravan.softphone.core.model.aicc.chat

data class AiccRoomReaction(
    val target: String,
    val key: String,
    val sender: String,
    val pending: Boolean = false,
)
