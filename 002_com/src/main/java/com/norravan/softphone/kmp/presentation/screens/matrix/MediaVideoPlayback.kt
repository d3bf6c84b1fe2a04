package com.norravan.softphone.kmp.presentation.screens.matrix

import com.norravan.softphone.kmp.platform.playVideo

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Démarre la lecture hors composition via le lecteur de la plateforme. */
internal suspend fun playMediaVideo(bytes: ByteArray, fileName: String, mime: String) {
    // Runs on Dispatchers.Default so the player call stays off the caller's thread.
    withContext(Dispatchers.Default) { playVideo(bytes, fileName, mime) }
}
