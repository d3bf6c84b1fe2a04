/*
 * Closed set of rebind outcomes, held as the notice of AiccRebindAttempt.
 */
package com.norravan.softphone.core.model.aicc.unidentified

enum class AiccRebindNotice {
    MOVED,
    REASSIGNED,
    SAME_ROOM,
    NOT_CANDIDATE,
    CALL_BUSY,
    REJECTED,
    UNAVAILABLE,
    FAILED,
    NOT_SERVED,
}
