/*
 * Binds AiccContragentOwnerStatus to the shared AiccWireEnumSerializer base; passing entries
 * covers any constant added later without editing this object.
 */
package com.norravan.softphone.core.model.aicc.unidentified

import com.norravan.softphone.core.model.aicc.rooms.AiccWireEnumSerializer

object AiccContragentOwnerStatusSerializer : AiccWireEnumSerializer<AiccContragentOwnerStatus>(
    "aicc.ContragentOwnerStatus",
    AiccContragentOwnerStatus.entries,
    AiccContragentOwnerStatus.UNRECOGNIZED,
)
