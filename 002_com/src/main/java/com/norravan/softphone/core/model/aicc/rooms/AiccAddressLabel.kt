package com.norravan.softphone.core.model.aicc.rooms

/** Короткая подпись адреса: текстом либо значком по идентификатору. */
sealed interface AiccAddressLabel {
    /** Текстовая подпись. */
    data class Text(val text: String) : AiccAddressLabel

    /** Значок по идентификатору. */
    data class Widget(val id: String) : AiccAddressLabel
}
