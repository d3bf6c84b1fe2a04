package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.chat

/**
 * The window of feed blocks shown for display; [older] is how many blocks lie above the window.
 */
data class AiccFeedWindowView(
    val blocks: List<AiccFeedBlock>?,
    val older: Int,
)
