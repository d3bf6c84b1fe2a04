package com.norravan.softphone.core.model.aicc.rooms

/** Wire serializer for [AiccBindOutcome]; unknown values map to [AiccBindOutcome.UNRECOGNIZED]. */
internal object AiccBindOutcomeSerializer : AiccWireEnumSerializer<AiccBindOutcome>(
    serialName = "aicc.BindOutcome",
    values = AiccBindOutcome.entries,
    fallback = AiccBindOutcome.UNRECOGNIZED,
)
