package com.norravan.softphone.core.model.aicc.rooms

/** Deserializes [AiccDialogKind] tolerantly (see [AiccWireEnumSerializer]); unknown wire names map to [AiccDialogKind.UNKNOWN]. */
object AiccDialogKindSerializer : AiccWireEnumSerializer<AiccDialogKind>(
    serialName = "aicc.DialogKind",
    values = AiccDialogKind.entries,
    fallback = AiccDialogKind.UNKNOWN,
)
