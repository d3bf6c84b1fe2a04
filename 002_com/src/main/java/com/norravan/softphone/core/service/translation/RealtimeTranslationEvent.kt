/*
 * Models each event a realtime translation session can report: connection with a session id,
 * partial and final translated text, audio as a Base64 string, transcript segments, errors,
 * response end and disconnection.
 */
package com.norravan.softphone.core.service.translation

import com.norravan.softphone.core.model.transcript.TranscriptSegment

/**
 * Because the interface is sealed, a when over these events can cover every case without an else
 * branch.
 */
sealed interface RealtimeTranslationEvent {
    data class Connected(val sessionId: String) : RealtimeTranslationEvent

    data class TranslationDelta(val text: String) : RealtimeTranslationEvent

    data class TranslationComplete(val text: String) : RealtimeTranslationEvent

    data class TranslatedAudioReceived(val pcmBase64: String) : RealtimeTranslationEvent

    data class TranscriptionReceived(val segment: TranscriptSegment) : RealtimeTranslationEvent

    data class Error(val message: String) : RealtimeTranslationEvent

    data object ResponseDone : RealtimeTranslationEvent

    data object Disconnected : RealtimeTranslationEvent
}
