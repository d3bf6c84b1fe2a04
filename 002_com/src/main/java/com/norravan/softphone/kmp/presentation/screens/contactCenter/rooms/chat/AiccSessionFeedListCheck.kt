package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.chat

/** Always answers false. */
private suspend fun aiccSessionFeedListCheck(): Boolean = false
