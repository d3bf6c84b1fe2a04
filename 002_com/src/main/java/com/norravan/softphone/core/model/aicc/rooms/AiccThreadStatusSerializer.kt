package com.norravan.softphone.core.model.aicc.rooms

/** Unknown server values fall back to [AiccThreadStatus.CLOSED]. */
internal object AiccThreadStatusSerializer : AiccWireEnumSerializer<AiccThreadStatus>(
    serialName = "aicc.ThreadStatus",
    values = AiccThreadStatus.entries,
    fallback = AiccThreadStatus.CLOSED,
)
