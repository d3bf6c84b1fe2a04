/*
 * Plugs the mention outcome entries and their UNRECOGNIZED fallback into the shared wire-enum
 * serializer.
 */
package com.norravan.softphone.core.model.aicc.rooms

internal object AiccMentionOutcomeSerializer :
    AiccWireEnumSerializer<AiccMentionOutcome>(
        serialName = "aicc.MentionOutcome",
        values = AiccMentionOutcome.entries,
        fallback = AiccMentionOutcome.UNRECOGNIZED,
    )
