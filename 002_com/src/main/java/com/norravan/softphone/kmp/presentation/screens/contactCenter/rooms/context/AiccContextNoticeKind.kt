/*
 * Lists the values an AiccContextNotice stores in its kind field.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.context

/** Kinds of [AiccContextNotice]. */
enum class AiccContextNoticeKind {
    STORIES_ACTION_FAILED,

    CALL_BUSY,

    CALL_FAILED,

    RELATED,

    ROOM_MISSING,
}
