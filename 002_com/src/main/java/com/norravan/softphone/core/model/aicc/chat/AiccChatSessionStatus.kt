/*
 * Lifecycle states of the chat session; ERROR and RECONNECTING change the room status.
 */
package com.norravan.softphone.core.model.aicc.chat

enum class AiccChatSessionStatus { IDLE, CONNECTING, LIVE, RECONNECTING, ERROR }
