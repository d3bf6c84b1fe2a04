package com.norravan.softphone.core.model.aicc.connectors

/**
 * Result of resolving the group membership for one connector.
 */
sealed interface AiccConnectorGroupBinding {
    /** Group membership isn't available for this connector. */
    data object Unsupported : AiccConnectorGroupBinding

    /** Connector is bound to exactly the listed groups (may be empty). */
    data class Bound(val groupIds: List<String>) : AiccConnectorGroupBinding
}
