/*
 * Holds a Matrix room's id, display name and optional description for showing in search results.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix.messages

import androidx.compose.runtime.Stable

@Stable
internal data class BackofficeSearchRoom(
    val matrixRoomId: String,
    val name: String,
    val description: String?,
)
