package com.norravan.softphone.core.model.aicc.connectors

import com.norravan.softphone.core.model.aicc.rooms.AiccWireEnumSerializer

/**
 * Wire-value serializer for [AiccCallKind], with [AiccCallKind.PHONE] as its default entry.
 */
object AiccCallKindSerializer : AiccWireEnumSerializer<AiccCallKind>("aicc.CallKind", AiccCallKind.entries, AiccCallKind.PHONE)
