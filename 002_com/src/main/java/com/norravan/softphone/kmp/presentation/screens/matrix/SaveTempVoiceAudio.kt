/*
 * Hands audio bytes and their extension to the platform saver and returns its nullable result
 * unchanged.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix

import com.norravan.softphone.kmp.platform.saveTempAudioFile

private suspend fun saveTempVoiceAudio(bytes: ByteArray, ext: String): String? =
    saveTempAudioFile(bytes, ext)
