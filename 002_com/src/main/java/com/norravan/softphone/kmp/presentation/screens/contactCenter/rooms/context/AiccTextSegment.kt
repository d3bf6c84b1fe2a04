package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.context

/** Сегменты текста: обычный текст или ссылка. */
sealed interface AiccTextSegment {
    data class Plain(val text: String) : AiccTextSegment
    /**
     * Shown text is kept apart from url, so the two may differ.
     */
    data class Link(val text: String, val url: String) : AiccTextSegment
}
