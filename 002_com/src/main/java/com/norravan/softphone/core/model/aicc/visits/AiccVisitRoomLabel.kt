/*
 * Typed room description, not serializable, with nullable names and a problem flag.
 */
package com.norravan.softphone.core.model.aicc.visits

data class AiccVisitRoomLabel(
    val kind: AiccVisitRoomKind,
    val name: String?,
    val threadName: String?,
    val problem: Boolean,
)
