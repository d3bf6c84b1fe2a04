/*
 * Serializer for AiccFileKind, given every entry and FILE as fallback.
 */
package com.norravan.softphone.core.model.aicc.rooms

object AiccFileKindSerializer : AiccWireEnumSerializer<AiccFileKind>(
    serialName = "aicc.FileKind",
    values = AiccFileKind.entries,
    fallback = AiccFileKind.FILE,
)
