/*
 * Holds one conference chat message. isLocal and isSystem default to false when omitted.
 */
package com.norravan.softphone.core.model.conference

data class ConferenceChatMessage(
    val id: String,
    val senderName: String,
    val senderIdentity: String,
    val text: String,
    val timestamp: Long,
    val isLocal: Boolean = false,
    val isSystem: Boolean = false,
)
