package com.norravan.softphone.kmp.presentation.screens.matrix.messages

/** Сегмент текста: обычный текст или упоминание. */
data class BackofficePlainMentionSegment(
    val text: String,
    val isMention: Boolean,
)
