package com.norravan.softphone.core.model.aicc.email

import com.norravan.softphone.core.model.aicc.rooms.AiccWireEnumSerializer

/**
 * Сериализатор режима по wire-строке ([AiccWireEnumSerializer]); неизвестная строка
 * декодируется в [AiccEmailReplyMode.REPLY].
 */
object AiccEmailReplyModeSerializer : AiccWireEnumSerializer<AiccEmailReplyMode>(
    serialName = "aicc.EmailReplyMode",
    values = AiccEmailReplyMode.entries,
    fallback = AiccEmailReplyMode.REPLY,
)
