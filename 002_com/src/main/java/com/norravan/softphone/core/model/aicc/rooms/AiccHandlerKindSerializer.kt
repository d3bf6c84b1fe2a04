/*
 * Serializes AiccHandlerKind by its wire strings over all entries, with UNKNOWN as the fallback
 * value.
 */
package com.norravan.softphone.core.model.aicc.rooms

object AiccHandlerKindSerializer :
    AiccWireEnumSerializer<AiccHandlerKind>(
        serialName = "aicc.HandlerKind",
        values = AiccHandlerKind.entries,
        fallback = AiccHandlerKind.UNKNOWN,
    )
