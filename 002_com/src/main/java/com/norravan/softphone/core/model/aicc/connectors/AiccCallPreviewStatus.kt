/*
 * Enum of call preview statuses, each paired with its wire string and read and written through its
 * own serializer.
 */
package com.norravan.softphone.core.model.aicc.connectors

import com.norravan.softphone.core.model.aicc.rooms.AiccWireValue

import kotlinx.serialization.Serializable

@Serializable(with = AiccCallPreviewStatusSerializer::class)
enum class AiccCallPreviewStatus(override val wire: String) : AiccWireValue {

    OK("ok"),
    NOT_FOUND("notFound"),
    KIND("kind"),
    DOWN("down"),
    /**
     * UNKNOWN is handed to the serializer base class along with all entries.
     */
    UNKNOWN("unknown"),
}
