package com.norravan.softphone.core.model.aicc.chat

import com.norravan.softphone.core.model.aicc.AiccServerMsgs

/** Показываемый текст сообщения: серверное сообщение или плашка звонка на языке словаря, иначе body. */
object AiccShownBodies {
    fun shownBody(message: AiccChatMessage, language: String, template: (String) -> String): String {
        // A message or notice that the dictionary cannot render shows its stored body.
        val shown = message.msg?.let { AiccServerMsgs.render(it, language, template) }
            ?: message.callNotice?.let { AiccCallNotices.text(it, language, template) }
        return shown?.takeIf { it.isNotEmpty() } ?: message.body
    }
}
