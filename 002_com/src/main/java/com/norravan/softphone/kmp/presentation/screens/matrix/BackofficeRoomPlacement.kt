/*
 * Wraps a single nullable folder id for a room.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix

data class BackofficeRoomPlacement(
    val folderId: String?,
)
