package com.norravan.softphone.core.model.aicc.chat

/** Kinds of notice messages, with their wire names. */
enum class AiccNoticeKind(val wire: String?) {
    SESSION_STARTED("sessionStarted"), SESSION_ENDED("sessionEnded"), CALL_ANSWERED("callAnswered"),
    /**
     * UNKNOWN carries a null wire name, unlike every other kind.
     */
    CALL_TIMED_OUT("callTimedOut"), BIND_SUGGESTED("bindSuggested"), UNKNOWN(null),
}
