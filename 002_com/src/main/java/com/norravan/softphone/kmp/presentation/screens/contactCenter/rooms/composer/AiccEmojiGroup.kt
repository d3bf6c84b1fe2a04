/*
 * Pairs an emoji group key with the emoji strings listed under it.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.composer

data class AiccEmojiGroup(
    val key: AiccEmojiGroupKey,
    val emoji: List<String>,
)
