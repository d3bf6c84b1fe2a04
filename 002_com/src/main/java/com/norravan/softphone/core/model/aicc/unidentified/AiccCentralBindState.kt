/*
 * Binding states that each carry a wire string and are encoded through
 * AiccCentralBindStateSerializer rather than by enum name.
 */
package com.norravan.softphone.core.model.aicc.unidentified

import com.norravan.softphone.core.model.aicc.rooms.AiccWireValue
import kotlinx.serialization.Serializable

@Serializable(with = AiccCentralBindStateSerializer::class)
enum class AiccCentralBindState(override val wire: String) : AiccWireValue {
    BOUND("bound"),
    PENDING("pending"),
    REFUSED("refused"),
    /**
     * This entry goes to the serializer as its last argument.
     */
    UNRECOGNIZED(""),
}
