/*
 * Builds request paths for operator groups: constants for the list endpoints and functions that
 * append an id passed through aiccSegment. members and groupConnectors extend group(), and
 * byConnector sits under GROUPS, not CONNECTORS.
 */
package com.norravan.softphone.core_data.aicc.groups

import com.norravan.softphone.core_data.aicc.rooms.aiccSegment

object AiccGroupsPaths {

    const val GROUPS = "/orchestrator-api/api/v1/operator-groups"

    // Кандидаты для группы.
    const val EMPLOYEES = "/orchestrator-api/api/v1/operator-groups/employees"

    // Группы текущего оператора.
    const val MINE = "/orchestrator-api/api/v1/operator-groups/mine"

    /**
     * Only this path is on the connector-api root.
     */
    const val CONNECTORS = "/connector-api/api/v1/connectors"

    fun group(groupId: String): String = "$GROUPS/${aiccSegment(groupId)}"

    fun members(groupId: String): String = "${group(groupId)}/members"

    fun groupConnectors(groupId: String): String = "${group(groupId)}/connectors"

    fun byConnector(connectorId: String): String =
        "$GROUPS/by-connector/${aiccSegment(connectorId)}"
}
