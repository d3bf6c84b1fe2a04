package com.norravan.softphone.core.model.aicc.email

import com.norravan.softphone.core.model.aicc.AiccFailure
import com.norravan.softphone.core.model.aicc.chat.AiccChatFailure

/**
 * Типизированный результат ошибки отправки письма.
 */
sealed interface AiccEmailSendError {
    /** Ошибка на этапе комнаты. */
    data class Room(val failure: AiccFailure) : AiccEmailSendError

    /** Ошибка на этапе черновика. */
    data class Draft(val failure: AiccFailure) : AiccEmailSendError

    /** Ошибка на этапе ссылки на вложение. */
    data class Link(val failure: AiccChatFailure) : AiccEmailSendError
}
