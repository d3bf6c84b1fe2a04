package com.norravan.softphone.core.model.aicc.connectors

import com.norravan.softphone.core.model.aicc.rooms.AiccWireValue
import kotlinx.serialization.Serializable

/**
 * The closed connector-state domain.
 * Any unrecognised wire token decodes to [UNKNOWN].
 */
@Serializable(with = AiccConnectorStateSerializer::class)
enum class AiccConnectorState(override val wire: String) : AiccWireValue {
    /**
     * Wire tokens must match the server exactly; renaming one makes every payload carrying the old
     * token decode as UNKNOWN.
     */
    ACTIVE("active"),
    SUSPENDED("suspended"),
    REVOKED("revoked"),
    DRAFT("draft"),
    /** Fallback for unknown wire tokens. */
    UNKNOWN("");
}
