package com.norravan.softphone.core.model.aicc.email

import com.norravan.softphone.core.model.aicc.rooms.AiccConnectorBrief

/**
 * Сборщик [AiccConnectorCaption] из уже загруженного списка коннекторов.
 */
object AiccConnectorCaptions {

    /** Достаёт шапку коннектора из заданного (уже запрошенного) списка коннекторов. */
    fun of(
        connectors: List<AiccConnectorBrief>?,
        connectorId: String?,
    ): AiccConnectorCaption? {
        if (connectorId.isNullOrEmpty()) return null
        val src = (connectors ?: return null).firstOrNull { it.id == connectorId } ?: return null
        // Публичный адрес ящика с фоллбэком на сам логин `mailbox`.
        val address = src.email?.publicAddress?.trim()?.takeIf { it.isNotEmpty() }
            ?: src.email?.mailbox?.trim()?.takeIf { it.isNotEmpty() }
        val name = src.name.trim().ifEmpty { address ?: "" }
        // With neither a name nor an address there is nothing to show, so no caption is built.
        return if (name.isEmpty()) null else AiccConnectorCaption(address, name)
    }

    /** Заголовок для UI: `name <address>` или голое `name`. */
    fun title(caption: AiccConnectorCaption): String =
        caption.address?.takeIf { it != caption.name }
            ?.let { "${caption.name} <$it>" } ?: caption.name
}
