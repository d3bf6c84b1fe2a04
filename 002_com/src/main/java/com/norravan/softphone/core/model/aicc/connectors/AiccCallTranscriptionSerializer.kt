/*
 * Serializes transcription modes by wire string through the shared enum serializer, passing BOTH
 * in the argument slot where the capability serializer passes UNKNOWN.
 */
package com.norravan.softphone.core.model.aicc.connectors

import com.norravan.softphone.core.model.aicc.rooms.AiccWireEnumSerializer

internal object AiccCallTranscriptionSerializer :
    AiccWireEnumSerializer<AiccCallTranscription>(
        "aicc.CallTranscription",
        AiccCallTranscription.entries,
        AiccCallTranscription.BOTH,
    )
