package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.chat

/**
 * The session gate's fold state: whether it is expanded and whether it is open.
 */
data class AiccSessionFold(
    val expanded: Boolean,
    val open: Boolean,
)
