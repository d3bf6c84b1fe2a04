/*
 * Maps each operator-group operation onto one AiccTransport call: reads use get, create uses post,
 * rename uses patch, member and connector-group replacement use put, and removals use delete with
 * AICC_EMPTY_JSON_BODY. Paths come from AiccGroupsPaths and bodies are built with
 * kotlinx.serialization JSON builders. Every method returns the transport's
 * AiccResult<JsonElement> as is, leaving decoding to the repository.
 */
package com.norravan.softphone.core_data.aicc.groups

import com.norravan.softphone.core.model.aicc.AiccResult
import com.norravan.softphone.core_data.aicc.AICC_EMPTY_JSON_BODY
import com.norravan.softphone.core_data.aicc.AiccTransport
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.add
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

class AiccGroupsApi(private val transport: AiccTransport) {

    suspend fun groups(): AiccResult<JsonElement> = transport.get(AiccGroupsPaths.GROUPS)
    suspend fun employees(): AiccResult<JsonElement> = transport.get(AiccGroupsPaths.EMPLOYEES)
    suspend fun mine(): AiccResult<JsonElement> = transport.get(AiccGroupsPaths.MINE)
    suspend fun connectors(): AiccResult<JsonElement> = transport.get(AiccGroupsPaths.CONNECTORS)

    suspend fun create(name: String, userIds: List<Long>): AiccResult<JsonElement> =
        transport.post(
            AiccGroupsPaths.GROUPS,
            buildJsonObject {
                put("name", name)
                // userIds become JSON numbers in list order; an empty list still sends [], and
                // duplicates are not removed.
                put("userIds", buildJsonArray { userIds.forEach { add(it) } })
            }
        )

    /**
     * The patch body carries only name, sent to the single-group path.
     */
    suspend fun rename(groupId: String, name: String): AiccResult<JsonElement> =
        transport.patch(
            AiccGroupsPaths.group(groupId),
            buildJsonObject { put("name", name) }
        )

    /**
     * The put body holds the complete userIds list and goes to the group's members sub-path.
     */
    suspend fun replaceMembers(groupId: String, userIds: List<Long>): AiccResult<JsonElement> =
        transport.put(
            AiccGroupsPaths.members(groupId),
            buildJsonObject {
                put("userIds", buildJsonArray { userIds.forEach { add(it) } })
            }
        )

    // Удаляет привязки группы к коннекторам.
    suspend fun unbindGroup(groupId: String): AiccResult<JsonElement> =
        transport.delete(AiccGroupsPaths.groupConnectors(groupId), body = AICC_EMPTY_JSON_BODY)

    // Удаляет группу.
    suspend fun delete(groupId: String): AiccResult<JsonElement> =
        transport.delete(AiccGroupsPaths.group(groupId), body = AICC_EMPTY_JSON_BODY)

    suspend fun connectorGroups(connectorId: String): AiccResult<JsonElement> =
        transport.get(AiccGroupsPaths.byConnector(connectorId))

    /**
     * Shares the by-connector path with connectorGroups and unbindConnector; ids go out as JSON
     * strings in list order.
     */
    suspend fun setConnectorGroups(connectorId: String, groupIds: List<String>): AiccResult<JsonElement> =
        transport.put(
            AiccGroupsPaths.byConnector(connectorId),
            buildJsonObject {
                put("groupIds", buildJsonArray { groupIds.forEach { add(it) } })
            }
        )

    /**
     * Unlike unbindGroup, which targets the group's connectors sub-path, this sends delete to the
     * by-connector path.
     */
    suspend fun unbindConnector(connectorId: String): AiccResult<JsonElement> =
        transport.delete(AiccGroupsPaths.byConnector(connectorId), body = AICC_EMPTY_JSON_BODY)
}
