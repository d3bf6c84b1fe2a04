package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.chat

/** A feed connector: its [id] and channel tag, null when unknown. */
data class AiccFeedConnector(val id: String, val channel: String?)
