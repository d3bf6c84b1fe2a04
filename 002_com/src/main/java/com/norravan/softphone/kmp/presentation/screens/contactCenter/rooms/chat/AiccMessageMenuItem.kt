package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.chat

/**
 * One row in a message's context menu.
 */
enum class AiccMessageMenuItem {
    ASK_STORIES,

    APPLY_HINT,

    REPLY,

    REACT,

    EDIT,

    DELETE,

    REMOVE_HINT,

    COPY,

    DOWNLOAD,

    RETRY_SEND,

    RETRY_FORWARD,

    RESEND,
}
