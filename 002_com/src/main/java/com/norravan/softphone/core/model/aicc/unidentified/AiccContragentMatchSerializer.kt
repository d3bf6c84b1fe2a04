package com.norravan.softphone.core.model.aicc.unidentified

import com.norravan.softphone.core.model.aicc.rooms.AiccWireEnumSerializer

/**
 * Sets up AiccWireEnumSerializer for AiccContragentMatch with the name aicc.ContragentMatch, every
 * entry, and UNRECOGNIZED as its last argument.
 */
internal object AiccContragentMatchSerializer : AiccWireEnumSerializer<AiccContragentMatch>(
    "aicc.ContragentMatch",
    AiccContragentMatch.entries,
    AiccContragentMatch.UNRECOGNIZED,
)
