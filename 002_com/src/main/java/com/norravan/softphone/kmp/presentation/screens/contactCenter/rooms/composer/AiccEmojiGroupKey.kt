/*
 * The three group keys that an AiccEmojiGroup can carry.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.composer

enum class AiccEmojiGroupKey { SMILEYS, GESTURES, SYMBOLS }
