package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.chat

/**
 * A request to finish an entry: [root] is the entry root message id, [sessionId] the session it
 * belongs to.
 */
data class AiccFinishRequest(val root: String, val sessionId: String)
