package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.composer

/**
 * Rect on the screen: top and bottom edges, left edge and width.
 */
data class AiccBox(
    val top: Float,
    val bottom: Float,
    val left: Float,
    val width: Float,
)
