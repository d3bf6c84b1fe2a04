/*
 * Reads and parses the bundled emoji TSV once under a mutex, then caches it; cached returns that
 * value without waiting, or null before any load completes.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix.messages

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import torbeto.composeapp.generated.resources.Res

object BackofficeEmojiRepository {
    private const val RESOURCE = "files/backoffice_emoji_ru.tsv"
    private val mutex = Mutex()
    private var data: BackofficeEmojiData? = null

    fun cached(): BackofficeEmojiData? = data

    suspend fun load(): BackofficeEmojiData? = mutex.withLock {
        // Checked inside the lock, so concurrent first callers parse the file only once.
        data?.let { return@withLock it }
        val text = Res.readBytes(RESOURCE).decodeToString()
        val parsed = parseBackofficeEmojiData(text)
        data = parsed
        parsed
    }
}
