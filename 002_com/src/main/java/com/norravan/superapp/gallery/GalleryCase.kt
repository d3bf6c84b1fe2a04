package com.norravan.superapp.gallery

import androidx.compose.runtime.Composable

/** Одно состояние: подпись + контент. */
data class GalleryCase(
    val state: String,
    val content: @Composable () -> Unit,
)
