package com.norravan.softphone.core.model.aicc.live

/**
 * Что читать для применения.
 */
sealed interface AiccLiveRead {
    /** Очередь. */
    data object Queue : AiccLiveRead

    /** Карточка комнаты. */
    data class Card(val roomId: String) : AiccLiveRead

    /** Диалоги одного клиента. */
    data class Dialogs(val clientKey: String) : AiccLiveRead

    /** Диалоги всех клиентов. */
    data object AllDialogs : AiccLiveRead
}
