@file:JvmName("AiccReplyModesKt")

package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.composer

import com.norravan.softphone.core.model.aicc.chat.AiccChatMessage

/**
 * Decide whether the composer draft is an internal note: a message being
 * edited keeps its own `internal` flag, otherwise the room mode decides.
 */
fun aiccCommentDraft(
    mode: AiccReplyMode,
    editing: AiccChatMessage?,
): Boolean = when {
    // Editing takes precedence, so changing the room mode never turns an existing message into or
    // out of a note.
    editing != null -> editing.internal
    else -> mode == AiccReplyMode.COMMENT
}
