/*
 * Connects the call preview status enum to the shared wire-enum serializer by giving it a serial
 * name, every entry and UNKNOWN.
 */
package com.norravan.softphone.core.model.aicc.connectors

import com.norravan.softphone.core.model.aicc.rooms.AiccWireEnumSerializer

object AiccCallPreviewStatusSerializer :
    AiccWireEnumSerializer<AiccCallPreviewStatus>(
        "aicc.CallPreviewStatus",
        AiccCallPreviewStatus.entries,
        AiccCallPreviewStatus.UNKNOWN,
    )
