package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.chat

/** One transcript line: the message it belongs to, its time, its sender and its text. */
data class AiccTranscriptLine(val messageId: String, val at: Long, val sender: String, val text: String)
