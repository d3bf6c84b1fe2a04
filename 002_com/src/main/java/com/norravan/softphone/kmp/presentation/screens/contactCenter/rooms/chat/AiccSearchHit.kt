package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.chat

/**
 * One search hit: the matched `messageId` and its `sessionRoot`, null when not known.
 */
data class AiccSearchHit(
    val messageId: String,
    val sessionRoot: String?,
)
