/*
 * Describes one chat notice as an immutable value holding a kind and an integer serial.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.chat

import com.norravan.softphone.core.model.aicc.AiccFailure
import com.norravan.softphone.core.model.aicc.chat.AiccChatFailure

/**
 * Failure, chat failure and subject default to null, so a notice can be built from kind and serial
 * alone.
 */
data class AiccChatNotice(
    val kind: AiccChatNoticeKind,
    val serial: Int,
    val failure: AiccFailure? = null,
    val chatFailure: AiccChatFailure? = null,
    val subject: String? = null,
)
