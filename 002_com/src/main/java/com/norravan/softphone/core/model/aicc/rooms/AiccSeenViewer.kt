/*
 * Bundles viewer identity, current time and a per-chat read-time lookup.
 */
package com.norravan.softphone.core.model.aicc.rooms

data class AiccSeenViewer(
    val operatorId: String?,
    val now: Long,
    val readMarksLoaded: Boolean,
    val readAt: (chatId: String, operatorId: String) -> Long?,
)
