/*
 * Immutable holder of a visible flag, a maximized flag that defaults to false, and a map from
 * String keys to Long values.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.chat

data class AiccTypingSpot(
    val visible: Boolean,
    val maximized: Boolean = false,
    val last: Map<String, Long>,
)
