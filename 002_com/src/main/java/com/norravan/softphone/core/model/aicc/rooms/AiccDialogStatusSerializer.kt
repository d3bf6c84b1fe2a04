package com.norravan.softphone.core.model.aicc.rooms

/** Deserializes [AiccDialogStatus] tolerantly (see [AiccWireEnumSerializer]). */
object AiccDialogStatusSerializer : AiccWireEnumSerializer<AiccDialogStatus>(
    name = "aicc.DialogStatus",
    values = AiccDialogStatus.entries,
    unknown = AiccDialogStatus.UNKNOWN,
)
