package com.norravan.softphone.core.model.aicc

/**
 * То, чем может оказаться серверное имя говорящего после классификации в [AiccServerNames].
 */
enum class AiccServerNameKey {
    /** «Оператор». */
    OPERATOR,

    /** «Место оператора». */
    SEAT,

    /** «ИИ-помощник». */
    AI_ASSISTANT,

    /** «Мы». */
    US,

    /** «Клиент». */
    CLIENT,

    /** «Бот». */
    BOT,

    /** «Звонок». */
    CALL,

    /** «Сценарий». */
    SCENARIO,

    /** «Виджет <key>». */
    WIDGET,

    /** «Пользователь <имя>». */
    LK_USER,

    /** «ИИ-агент <имя>». */
    AI_AGENT,

    /** «Сценарий <имя>» (именованный). */
    SCENARIO_NAMED,

    /** «Оператор <номер>». */
    OPERATOR_NUMBER,
}
