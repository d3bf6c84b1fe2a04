/*
 * Models an image's load state as a closed set: loading, broken, or ready with its ImageBitmap, so
 * `when` over it stays exhaustive.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.chat

import androidx.compose.ui.graphics.ImageBitmap

internal sealed interface ImageLoad {
    data object Loading : ImageLoad
    data object Broken : ImageLoad
    data class Ready(val bitmap: ImageBitmap) : ImageLoad
}
