/*
 * Supplies the serializer named by AiccCreateContragentOutcome's annotation, set up like the
 * owner-status one with its own name, entries and fallback.
 */
package com.norravan.softphone.core.model.aicc.unidentified

import com.norravan.softphone.core.model.aicc.rooms.AiccWireEnumSerializer

object AiccCreateContragentOutcomeSerializer : AiccWireEnumSerializer<AiccCreateContragentOutcome>(
    "aicc.CreateContragentOutcome",
    AiccCreateContragentOutcome.entries,
    AiccCreateContragentOutcome.UNRECOGNIZED,
)
