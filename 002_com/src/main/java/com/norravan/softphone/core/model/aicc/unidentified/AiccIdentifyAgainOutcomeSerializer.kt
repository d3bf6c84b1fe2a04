package com.norravan.softphone.core.model.aicc.unidentified

import com.norravan.softphone.core.model.aicc.rooms.AiccWireEnumSerializer

/** [AiccIdentifyAgainOutcome] 와이어 시리얼라이저 — 미지 값은 [AiccIdentifyAgainOutcome.UNRECOGNIZED]로 흡수. */
object AiccIdentifyAgainOutcomeSerializer : AiccWireEnumSerializer<AiccIdentifyAgainOutcome>(
    serialName = "aicc.IdentifyAgainOutcome",
    values = AiccIdentifyAgainOutcome.entries,
    fallback = AiccIdentifyAgainOutcome.UNRECOGNIZED,
)
