package com.norravan.softphone.core.model.aicc.unidentified

import com.norravan.softphone.core.model.aicc.rooms.AiccWireEnumSerializer

/**
 * Sets up AiccWireEnumSerializer for AiccCentralBindState with the name aicc.CentralBindState,
 * every entry, and UNRECOGNIZED as its last argument.
 */
internal object AiccCentralBindStateSerializer : AiccWireEnumSerializer<AiccCentralBindState>(
    "aicc.CentralBindState",
    AiccCentralBindState.entries,
    AiccCentralBindState.UNRECOGNIZED,
)
