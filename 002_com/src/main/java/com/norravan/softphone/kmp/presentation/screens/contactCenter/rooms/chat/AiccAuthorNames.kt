package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.chat

import com.norravan.softphone.core.model.aicc.chat.AiccAuthorLabel

/**
 * Подписи авторов в тексте переписки: метки [AiccAuthorLabel] («Гость»/«Вы»/«Оператор») и серверные имена ([name]),
 * которые проходят через [serverName].
 */
class AiccAuthorNames(
    val guest: String,
    val you: String,
    val operator: String,
    private val serverName: (String) -> String = { it },
) {
    // Only server-supplied Name labels pass through serverName; the Guest, You and Operator labels
    // return the constructor strings unchanged.
    fun of(label: AiccAuthorLabel): String = when (label) {
        is AiccAuthorLabel.Name -> serverName(label.text)
        AiccAuthorLabel.Guest -> guest
        AiccAuthorLabel.You -> you
        AiccAuthorLabel.Operator -> operator
    }

    /** Подпись серверного имени через [serverName]. */
    fun name(text: String): String = serverName(text)
}
