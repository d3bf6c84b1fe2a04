/*
 * Turns each room-group operation into one http.call, built from an HTTP verb, the GROUPS
 * constant, the group id and any further path strings. Create and update build JSON bodies.
 * Archive, restore, purge and unshare send no body, and share sends an empty object. The methods
 * share only the one BackofficeManageHttp instance, so no call order is required.
 */
package com.norravan.softphone.core_data.repository

import com.norravan.softphone.core.model.matrix.BackofficeFieldPatch
import com.norravan.softphone.core.model.matrix.BackofficeRoomGroupPatch
import com.norravan.softphone.core.repository.BackofficeRoomGroupsRepository
import com.norravan.softphone.core.service.remoteConfig.RemoteConfig
import io.ktor.client.HttpClient
import io.ktor.http.HttpMethod
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/** Room-group management calls against the backoffice manage API. */
internal class BackofficeRoomGroupsRepositoryImpl(
    client: HttpClient,
    remoteConfig: RemoteConfig,
) : BackofficeRoomGroupsRepository {

    /**
     * Built once from the injected client and remote config, and reused by every method below.
     */
    private val http = BackofficeManageHttp(client, remoteConfig)

    override suspend fun createGroup(name: String, parentId: String?) {
        val body = buildJsonObject {
            put("name", name)
            // parentId travels as an explicit null for a root group.
            put("parentId", parentId?.let { JsonPrimitive(it) } ?: JsonNull)
        }
        http.call(HttpMethod.Post, GROUPS, body = body)
    }

    override suspend fun updateGroup(groupId: String, patch: BackofficeRoomGroupPatch) {
        // When patch.isEmpty is true, the method returns without making any call.
        if (patch.isEmpty) return
        val body = buildJsonObject {
            // name is added only when non-null, so a null name leaves the key out.
            patch.name?.let { put("name", it) }
            // Set with a null value writes an explicit null: Set(null) gives {"icon":null}, while
            // Unset omits the key and gives {}.
            when (val icon = patch.icon) {
                is BackofficeFieldPatch.Set -> put("icon", icon.value?.let { JsonPrimitive(it) } ?: JsonNull)
                BackofficeFieldPatch.Unset -> Unit // field omitted
            }
        }
        http.call(HttpMethod.Patch, GROUPS, groupId, body = body)
    }

    override suspend fun archiveGroup(groupId: String) {
        http.call(HttpMethod.Post, GROUPS, groupId, "archive")
    }

    override suspend fun restoreGroup(groupId: String) {
        http.call(HttpMethod.Post, GROUPS, groupId, "restore")
    }

    override suspend fun purgeGroup(groupId: String) {
        // Purge sends DELETE on the group itself, while archive and restore POST to sub-paths.
        http.call(HttpMethod.Delete, GROUPS, groupId)
    }

    override suspend fun shareRoom(groupId: String, catalogRoomId: String) {
        // Sent with an empty JSON object as body.
        http.call(HttpMethod.Put, GROUPS, groupId, "rooms", catalogRoomId, body = JsonObject(emptyMap()))
    }

    override suspend fun unshareRoom(groupId: String, catalogRoomId: String) {
        http.call(HttpMethod.Delete, GROUPS, groupId, "rooms", catalogRoomId)
    }

    private companion object {
        const val GROUPS = "room-groups"
    }

}
