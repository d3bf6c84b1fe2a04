package com.norravan.softphone.core.model.aicc.rooms

/** Wire serializer for [AiccBindOutcome]; unknown values map to [AiccBindOutcome.UNRECOGNIZED]. */
internal object AiccBindOutcomeSerializer : AiccWireEnumSerializer<AiccBindOutcome>(
    serialName = "aicc.BindOutcome",
    entries = AiccBindOutcome.entries,
    sentinel = AiccBindOutcome.UNRECOGNIZED,
)
