/*
 * Turns raw markdown image bytes into an ImageBitmap through the platform decodeImageBitmap.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix.knowledge

import androidx.compose.ui.graphics.ImageBitmap

import com.norravan.softphone.kmp.platform.decodeImageBitmap

private fun decodeKnowledgeMarkdownImage(raw: ByteArray): ImageBitmap = decodeImageBitmap(raw)
