package com.norravan.softphone.kmp.presentation.screens.matrix.messages

import androidx.compose.runtime.Immutable

/**
 * Marked immutable for Compose; the passed maps must not change afterwards.
 */
@Immutable
class BackofficeEmojiData(
    val byCategory: Map<BackofficeEmojiCategory, List<BackofficeEmoji>>,
    val byKey: Map<String, BackofficeEmoji>,
)
