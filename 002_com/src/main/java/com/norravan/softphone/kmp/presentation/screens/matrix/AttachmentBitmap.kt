package com.norravan.softphone.kmp.presentation.screens.matrix

import androidx.compose.ui.graphics.ImageBitmap

import com.norravan.softphone.kmp.platform.decodeImageBitmap

/** Miniature du média accroché : décodage partagé ([decodeImageBitmap]).
 *  Nullable = miniature optionnelle gérée par l'appelant. */
internal suspend fun decodeAttachmentBitmap(bytes: ByteArray): ImageBitmap? = decodeImageBitmap(bytes)
