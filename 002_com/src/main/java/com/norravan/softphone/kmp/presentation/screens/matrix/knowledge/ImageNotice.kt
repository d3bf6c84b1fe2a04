/*
 * Distinguishes three kinds of image notice, keyed by type, size or count.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix.knowledge

internal enum class ImageNotice { TYPE, SIZE, COUNT }
