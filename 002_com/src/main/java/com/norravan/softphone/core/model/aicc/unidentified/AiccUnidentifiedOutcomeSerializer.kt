package com.norravan.softphone.core.model.aicc.unidentified

import com.norravan.softphone.core.model.aicc.rooms.AiccWireEnumSerializer

/** 알 수 없는 wire 값을 [AiccUnidentifiedOutcome.UNRECOGNIZED]로 받는 시리얼라이저. */
object AiccUnidentifiedOutcomeSerializer : AiccWireEnumSerializer<AiccUnidentifiedOutcome>(
    "aicc.UnidentifiedOutcome",
    AiccUnidentifiedOutcome.entries,
    AiccUnidentifiedOutcome.UNRECOGNIZED,
)
