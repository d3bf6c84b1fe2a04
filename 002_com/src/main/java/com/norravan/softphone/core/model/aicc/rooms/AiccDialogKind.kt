/*
 * Ties each dialog kind to its wire name for AiccDialogKindSerializer.
 */
package com.norravan.softphone.core.model.aicc.rooms

import kotlinx.serialization.Serializable

@Serializable(with = AiccDialogKindSerializer::class)
enum class AiccDialogKind(override val wire: String) : AiccWireValue {
    TEXT("text"),
    CALL("call"),
    /**
     * Fallback that AiccDialogKindSerializer uses for unrecognised wire names.
     */
    UNKNOWN("");
}
