package com.norravan.softphone.core.model.aicc.chat

/** delivery 상태 — wire 문자열과 표시 순위(rank). */
enum class AiccDeliveryStatus(val wire: String, val rank: Int) {
    /**
     * Rank rises from FAILED 0 to READ 3, so FAILED ranks below SENT.
     */
    FAILED("failed", 0),
    SENT("sent", 1),
    DELIVERED("delivered", 2),
    READ("read", 3),
    ;
}
