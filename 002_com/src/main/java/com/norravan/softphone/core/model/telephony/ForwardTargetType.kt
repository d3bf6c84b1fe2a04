/*
 * Maps forward target kinds to their string keys and back.
 */
package com.norravan.softphone.core.model.telephony

enum class ForwardTargetType(val key: String) {
    AI_AGENT("ai_agent"),
    NUMBER("number"),
    UNKNOWN("unknown");

    companion object {
        /**
         * Matches by exact, case-sensitive key, so an unmatched string such as "Number" yields
         * UNKNOWN rather than throwing.
         */
        infix fun from(type: String): ForwardTargetType =
            entries.firstOrNull { it.key == type } ?: UNKNOWN
    }
}
