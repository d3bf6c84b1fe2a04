/*
 * Pairs a display name with its unread count as an immutable value.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix.workspace

data class BackofficeRoomPaneStrip(
    val name: String,
    val unread: Int,
)
