package com.norravan.softphone.kmp.presentation.screens.contactCenter

import com.norravan.softphone.core.model.aicc.AiccFailure
import com.norravan.softphone.core.model.aicc.AiccServerMsg
import com.norravan.softphone.core.model.aicc.AiccServerMsgs

/**
 * Словарь серверных сообщений для локали [language]: ключ → шаблон с `{name}`-плейсхолдерами
 * (собирается в [rememberAiccServerDict]).
 */
class AiccServerDict(val language: String, private val templates: Map<String, String>) {

    /** Шаблон по ключу; неизвестный ключ даёт пустую строку. */
    fun template(key: String): String = templates[key].orEmpty()

    /** Текст сообщения в этой локали; `null`, если сообщения нет или его ключ не известен. */
    fun text(msg: AiccServerMsg?): String? =
        msg?.let { AiccServerMsgs.render(it, language, templates::get) }

    /** Текст сбоя по его серверному сообщению, иначе [fallback]. */
    fun failureText(failure: AiccFailure, fallback: String): String =
        text(failure.reasonMsg)?.takeIf { it.isNotEmpty() } ?: fallback
}
