/*
 * Enumerates the four sheet kinds that can open during a call.
 */
package com.norravan.softphone.kmp.presentation.screens.activeCall

internal enum class ActiveCallSheet {
    DTMF,
    AUDIO_ROUTES,
    LIVE_TRANSCRIPTION,
    TRANSLATION,
}
