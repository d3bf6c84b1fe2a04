/*
 * Identifies one picker grid cell by its section and its position within that section.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix.messages

data class BackofficeEmojiCell(val section: Int, val index: Int)
