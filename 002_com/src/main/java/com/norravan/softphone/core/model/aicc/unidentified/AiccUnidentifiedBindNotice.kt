/*
 * Seven bind outcomes; beside AiccRebindNotice it adds UNKNOWN_ROOM and lacks REASSIGNED,
 * SAME_ROOM and CALL_BUSY.
 */
package com.norravan.softphone.core.model.aicc.unidentified

enum class AiccUnidentifiedBindNotice {
    MOVED,
    REJECTED,
    UNAVAILABLE,
    NOT_SERVED,
    NOT_CANDIDATE,
    UNKNOWN_ROOM,
    FAILED,
}
