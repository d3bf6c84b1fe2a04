package com.norravan.softphone.kmp.presentation.screens.matrix

import androidx.compose.ui.graphics.ImageBitmap

import com.norravan.softphone.kmp.platform.decodeImageBitmap

/** Bitmap d'une page média : décodage partagé ([decodeImageBitmap]). */
internal suspend fun decodePageBitmap(bytes: ByteArray): ImageBitmap? = decodeImageBitmap(bytes)
