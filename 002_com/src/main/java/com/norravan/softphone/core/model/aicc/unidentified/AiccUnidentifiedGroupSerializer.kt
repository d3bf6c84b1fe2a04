package com.norravan.softphone.core.model.aicc.unidentified

import com.norravan.softphone.core.model.aicc.rooms.AiccWireEnumSerializer

/** 알 수 없는 wire 값을 [AiccUnidentifiedGroup.UNRECOGNIZED]로 받는 시리얼라이저. */
object AiccUnidentifiedGroupSerializer : AiccWireEnumSerializer<AiccUnidentifiedGroup>(
    "aicc.UnidentifiedGroup",
    AiccUnidentifiedGroup.entries,
    AiccUnidentifiedGroup.UNRECOGNIZED,
)
