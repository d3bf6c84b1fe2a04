package com.norravan.softphone.core.model.aicc.chat

/** Тип события вызова в чате. */
enum class AiccCallNoticeKind {
    /**
     * Only kind is required on AiccCallNotice; every other field defaults to null.
     */
    STARTED,
    ANSWERED,
    ENDED,
    TIMED_OUT,
}
