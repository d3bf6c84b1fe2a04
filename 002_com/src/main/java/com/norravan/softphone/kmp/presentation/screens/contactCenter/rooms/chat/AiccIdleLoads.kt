package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.chat

/** The history loads a room still has to make on idle. */
data class AiccIdleLoads(
    val before: Set<String>? = null,
    val empty: Int = 0,
)
