package com.norravan.softphone.core.model.knowledge

/** The kinds of room knowledge, with their wire names. */
enum class RoomKnowledgeType(
    val wire: String,
) {
    DOCUMENT("document"),
    QUESTION_ANSWER("question-answer"),
    ENTITY("entity"),
    FACT("fact"),
    PROCESS("process"),
    ;

    companion object {
        /**
         * Exact, case-sensitive match; null or an unknown name yields null instead of throwing.
         */
        fun fromWire(value: String?): RoomKnowledgeType? = entries.firstOrNull { it.wire == value }
    }
}
