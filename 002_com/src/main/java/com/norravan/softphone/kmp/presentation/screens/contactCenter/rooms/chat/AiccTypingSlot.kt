package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.chat

/** One pane's seat: its typing board, its place and whether it is maximized
 *  (see [AiccTypingBoards]). Without a board the seat is inert. */
data class AiccTypingSlot(val board: AiccTypingBoard?, val place: String = "", val maximized: Boolean = false)
