package com.norravan.softphone.core.model.aicc.connectors

import com.norravan.softphone.core.model.aicc.rooms.AiccWireValue
import kotlinx.serialization.Serializable

/**
 * Connection kind. Wire values are "phone" and "vpbx".
 */
@Serializable(with = AiccCallKindSerializer::class)
enum class AiccCallKind(override val wire: String) : AiccWireValue {
    /**
     * Default entry in the serializer and the kind a preview falls back to.
     */
    PHONE("phone"),
    VPBX("vpbx"),
}
