package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.chat

/** Kind of internal mark shown on a message. */
enum class AiccInternalMark { COMMENT, INTERNAL }
