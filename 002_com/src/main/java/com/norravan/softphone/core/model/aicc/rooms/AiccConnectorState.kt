package com.norravan.softphone.core.model.aicc.rooms

import kotlinx.serialization.Serializable

/**
 * Connector lifecycle state; [UNRECOGNIZED] stands for an unknown or missing value.
 */
@Serializable(with = AiccConnectorStateSerializer::class)
enum class AiccConnectorState(override val wire: String) : AiccWireValue {
    DRAFT("draft"),
    ACTIVE("active"),
    SUSPENDED("suspended"),
    REVOKED("revoked"),
    /**
     * Default for AiccConnectorBrief.state when that field is absent from input.
     */
    UNRECOGNIZED(""),
}
