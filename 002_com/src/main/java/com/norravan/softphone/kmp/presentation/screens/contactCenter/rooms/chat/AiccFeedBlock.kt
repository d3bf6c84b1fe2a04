package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.chat

/** Stories block for one client. */
data class AiccFeedBlock(
    val clientKey: String,
    val name: String?,
    val latest: Boolean,
    val roots: List<String>,
)
