/*
 * Reads saved transcript JSON text at a path through the platform readTextFile helper.
 */
package com.norravan.softphone.kmp.presentation.screens.callDetail

import com.norravan.softphone.kmp.platform.readTextFile

private suspend fun loadSavedTranscriptJsonText(path: String): String? =
    readTextFile(path)
