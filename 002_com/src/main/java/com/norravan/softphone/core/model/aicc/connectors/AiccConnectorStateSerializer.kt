package com.norravan.softphone.core.model.aicc.connectors

import com.norravan.softphone.core.model.aicc.rooms.AiccWireEnumSerializer

/** Serializer for [AiccConnectorState] — see [com.norravan.softphone.core.model.aicc.rooms.AiccWireEnumSerializer]. */
object AiccConnectorStateSerializer :
    AiccWireEnumSerializer<AiccConnectorState>(
        "aicc.ConnectorState",
        AiccConnectorState.entries,
        AiccConnectorState.UNKNOWN,
    )
