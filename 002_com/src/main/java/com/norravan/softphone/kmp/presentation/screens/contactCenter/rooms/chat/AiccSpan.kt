package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.chat

/** A vertical extent, from [top] to [bottom]. */
data class AiccSpan(
    val top: Float,
    val bottom: Float,
)
