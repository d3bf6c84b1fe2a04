/*
 * Lists the fourteen chat notice kinds: an action failure, the binding outcomes, the reopen
 * outcomes, and the work, no-reply and finish failures.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.chat

enum class AiccChatNoticeKind {
    ACTION_FAILED,
    BOUND,
    BIND_REFUSED,
    BIND_REJECTED,
    BIND_UNAVAILABLE,
    BIND_NOT_SERVED,
    BIND_NOT_CANDIDATE,
    BIND_UNKNOWN_ROOM,
    REOPENED,
    REOPEN_CHAIN_OPEN,
    REOPEN_FAILED,
    WORK_FAILED,
    NO_REPLY_FAILED,
    FINISH_FAILED,
}
