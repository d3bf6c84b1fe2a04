package com.norravan.softphone.kmp.presentation.screens.matrix

import androidx.compose.ui.graphics.ImageBitmap

/**
 * In-memory bitmap cache keyed by string; evicts the oldest entries
 * once it holds more than [MAX].
 */
object MatrixBitmapCache {
    private const val MAX = 250
    private val cache = LinkedHashMap<String, ImageBitmap>()

    fun get(key: String): ImageBitmap? = cache[key]

    fun put(key: String, bmp: ImageBitmap) {
        cache[key] = bmp
        // Insertion order means the first key is the oldest put; re-putting a key keeps its old
        // position, so eviction is by insertion, not use.
        while (cache.size > MAX) cache.remove(cache.keys.firstOrNull() ?: break)
    }

    /** Empties the cache. */
    fun clear() = cache.clear()
}
