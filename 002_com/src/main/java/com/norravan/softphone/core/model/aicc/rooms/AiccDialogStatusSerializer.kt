package com.norravan.softphone.core.model.aicc.rooms

/** Deserializes [AiccDialogStatus] tolerantly (see [AiccWireEnumSerializer]). */
object AiccDialogStatusSerializer : AiccWireEnumSerializer<AiccDialogStatus>(
    serialName = "aicc.DialogStatus",
    values = AiccDialogStatus.entries,
    fallback = AiccDialogStatus.UNKNOWN,
)
