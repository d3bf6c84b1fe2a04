/*
 * Three states exist, so a when over BitmapState needs no else branch.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix.knowledge

import androidx.compose.ui.graphics.ImageBitmap

/** Load state of an image bitmap. */
private sealed interface BitmapState {
    data object Loading : BitmapState
    data object Failed : BitmapState
    /**
     * Only Ready carries a bitmap; Loading and Failed hold no data.
     */
    data class Ready(val bitmap: ImageBitmap) : BitmapState
}
