package com.norravan.softphone.core.model.aicc.rooms

/** Deserializes [AiccDialogKind] tolerantly (see [AiccWireEnumSerializer]); unknown wire names map to [AiccDialogKind.UNKNOWN]. */
object AiccDialogKindSerializer : AiccWireEnumSerializer<AiccDialogKind>(
    name = "aicc.DialogKind",
    values = AiccDialogKind.entries,
    unknown = AiccDialogKind.UNKNOWN,
)
