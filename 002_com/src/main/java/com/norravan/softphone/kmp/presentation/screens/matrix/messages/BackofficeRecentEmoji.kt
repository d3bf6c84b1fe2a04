package com.norravan.softphone.kmp.presentation.screens.matrix.messages

import androidx.compose.runtime.Immutable

/** An emoji together with how many times it was used. */
@Immutable
data class BackofficeRecentEmoji(val emoji: String, val total: Int)
