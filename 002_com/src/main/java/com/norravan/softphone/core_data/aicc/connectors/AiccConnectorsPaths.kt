/*
 * Builds request paths for the connector and orchestrator APIs, composing the fixed endpoints from
 * two base prefixes and appending id segments in the helper functions.
 */
package com.norravan.softphone.core_data.aicc.connectors

import com.norravan.softphone.core_data.aicc.rooms.aiccSegment

/**
 * URL paths for the connector and orchestrator APIs, relative to the AICC server root.
 */
object AiccConnectorsPaths {
    const val CONNECTOR_API = "/connector-api/api/v1"
    const val ORCHESTRATOR_API = "/orchestrator-api/api/v1"

    const val CHANNELS = "$CONNECTOR_API/channels"
    const val CONNECTORS = "$CONNECTOR_API/connectors"
    const val CALL_PREVIEW = "$CONNECTOR_API/connectors/call-preview"
    const val FILES = "$CONNECTOR_API/files"
    const val OPERATOR_GROUPS = "$ORCHESTRATOR_API/operator-groups"
    const val EXTERNAL_AGENTS = "$ORCHESTRATOR_API/external-agents"
    const val DEFAULT_AGENT = "$ORCHESTRATOR_API/external-agents/default"
    /**
     * Unlike the other endpoints, this path uses neither base prefix.
     */
    const val COMPOSITE_DIDS = "/api/protected/phone/composite-dids"

    /** Telegram Bot API lives on telegram.org, not under /connector-api. */
    const val TELEGRAM_API = "https://api.telegram.org"

    /**
     * The id passes through aiccSegment before joining, so connectorAction inherits the same id
     * handling.
     */
    fun connector(id: String): String = "$CONNECTORS/${aiccSegment(id)}"

    fun connectorAction(id: String, action: String): String =
        "${connector(id)}/$action"

    fun groupsByConnector(id: String): String =
        "$OPERATOR_GROUPS/by-connector/${aiccSegment(id)}"

    fun telegramGetMe(token: String): String = "$TELEGRAM_API/bot$token/getMe"
}
