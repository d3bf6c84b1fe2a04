/*
 * Ties each dialog status to its wire name for AiccDialogStatusSerializer.
 */
package com.norravan.softphone.core.model.aicc.rooms

import kotlinx.serialization.Serializable

@Serializable(with = AiccDialogStatusSerializer::class)
enum class AiccDialogStatus(override val wire: String) : AiccWireValue {
    ROUTING("routing"),
    SERVING("serving"),
    ESCALATED("escalated"),
    OBSERVED("observed"),
    CLOSED("closed"),
    /**
     * Fallback that AiccDialogStatusSerializer uses for wire names matching no other entry.
     */
    UNKNOWN("");
}
