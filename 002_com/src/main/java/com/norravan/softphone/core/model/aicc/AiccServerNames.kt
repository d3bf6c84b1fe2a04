/*
 * Classifies a speaker name sent by the server. parse first looks for an exact match, then tries
 * each regex pattern in list order, and isFallback only reports whether parse recognized the name.
 */
package com.norravan.softphone.core.model.aicc

object AiccServerNames {
    /** Серверные имена, распознаваемые точным совпадением. */
    private val EXACT: Map<String, AiccServerNameKey> = mapOf(
        "Оператор" to AiccServerNameKey.OPERATOR,
        "Место оператора" to AiccServerNameKey.SEAT,
        "ИИ-помощник" to AiccServerNameKey.AI_ASSISTANT,
        "Мы" to AiccServerNameKey.US,
        "Клиент" to AiccServerNameKey.CLIENT,
        "Бот" to AiccServerNameKey.BOT,
        "Звонок" to AiccServerNameKey.CALL,
        "Сценарий" to AiccServerNameKey.SCENARIO,
    )

    /**
     * Формы с параметром: первая группа — параметр.
     * Для «ИИ-агент <имя>» и «Сценарий <имя>» параметром берётся весь хвост строки.
     */
    private val PATTERNS: List<Pair<Regex, AiccServerNameKey>> = listOf(
        Regex("Виджет (\\S+)") to AiccServerNameKey.WIDGET,
        Regex("Пользователь (\\S+)") to AiccServerNameKey.LK_USER,
        Regex("ИИ-агент (.+)") to AiccServerNameKey.AI_AGENT,
        Regex("Сценарий (.+)") to AiccServerNameKey.SCENARIO_NAMED,
        Regex("Оператор (\\d+)") to AiccServerNameKey.OPERATOR_NUMBER,
    )

    fun parse(name: String): AiccServerName? {
        // Exact names are checked first, so "Сценарий" on its own becomes SCENARIO with no param.
        EXACT[name]?.let { return AiccServerName(it) }
        // matchEntire needs the whole string to fit the pattern. For example, "Оператор 12" gives
        // OPERATOR_NUMBER with param "12", while "Пользователь Иван Петров" fails because \S+
        // stops at the space.
        PATTERNS.forEach { (pattern, key) ->
            pattern.matchEntire(name)?.groupValues?.get(1)
                ?.takeIf { it.isNotEmpty() }
                ?.let { return AiccServerName(key, it) }
        }
        // Names that match nothing, such as "Оператор abc", give null.
        return null
    }

    /** Распознаётся ли [name] как серверное имя. */
    fun isFallback(name: String) = parse(name) != null
}
