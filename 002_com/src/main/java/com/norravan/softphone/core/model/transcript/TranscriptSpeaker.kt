/*
 * Marks transcript text as spoken by the local or remote side.
 */
package com.norravan.softphone.core.model.transcript

import kotlinx.serialization.Serializable

@Serializable
enum class TranscriptSpeaker {
    LOCAL,
    REMOTE,
}
