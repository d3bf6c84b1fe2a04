/*
 * Process-wide store of at most 48 bitmaps; put trims from the front of the insertion-ordered map.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix.knowledge

import androidx.compose.ui.graphics.ImageBitmap

import java.util.LinkedHashMap

/** Bounded cache of decoded bitmaps; evicts the oldest insertion first. */
object KnowledgeBitmapCache {

    private const val MAX_ENTRIES = 48
    private val cache = LinkedHashMap<String, ImageBitmap>()

    fun get(key: String): ImageBitmap? = cache[key]

    fun put(key: String, bitmap: ImageBitmap) {
        // Overwriting an existing key keeps its old position, so it does not become newer.
        cache[key] = bitmap
        while (cache.size > MAX_ENTRIES) {
            val oldest = cache.keys.firstOrNull() ?: break
            cache.remove(oldest)
        }
    }
}
