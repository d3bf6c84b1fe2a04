/*
 * Connector-state serializer, configured from the shared wire-enum base with every entry listed.
 */
package com.norravan.softphone.core.model.aicc.rooms

/**
 * UNRECOGNIZED is passed to the base as its fallback value.
 */
object AiccConnectorStateSerializer : AiccWireEnumSerializer<AiccConnectorState>(
    serialName = "aicc.ConnectorState",
    values = AiccConnectorState.entries,
    fallback = AiccConnectorState.UNRECOGNIZED,
)
