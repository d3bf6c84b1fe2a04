package com.norravan.softphone.core.model.aicc.assistant

/**
 * Адресат ответа. Для неизвестного значения [of] возвращает null.
 */
enum class AiccAskAudience(val wire: String) {
    OPERATORS("operators"),
    CLIENT("client"),
    ;

    companion object {
        /**
         * Exact, case-sensitive match on wire. Null input gives null.
         */
        fun of(wire: String?): AiccAskAudience? = entries.find { it.wire == wire }
    }
}
