package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.chat

/** Feed order for a connector: whether the newest items go on top. */
data class AiccFeedOrder(val connector: String, val newestTop: Boolean)
