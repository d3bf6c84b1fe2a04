package com.norravan.softphone.core_data.repository

import com.norravan.softphone.core.model.matrix.BackofficeArchive
import com.norravan.softphone.core.model.matrix.BackofficeMatrixRoom
import com.norravan.softphone.core.model.matrix.BackofficeRoomGroup
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull

/**
 * Parses a backoffice archive payload (optionally wrapped in `result`) into its room groups
 * and the provisioned rooms, each de-duplicated by id.
 */
internal fun parseBackofficeArchive(payload: JsonElement): BackofficeArchive {
    // A `result` of JSON null is a JsonNull element, not Kotlin null, so it becomes the root and
    // the archive comes out empty.
    val root = (payload as? JsonObject)?.get("result") ?: payload

    val groups = mutableListOf<BackofficeRoomGroup>()
    val rooms = mutableListOf<BackofficeMatrixRoom>()

    when (root) {
        is JsonArray -> root.forEach { (it as? JsonObject)?.walk(groups, rooms, parentId = null, depth = 0) }
        is JsonObject -> {
            // Root node list: accept `{ data: [...] }`, `{ groups: [...] }`, `{ tree: [...] }`,
            // or `{ items: [...] }`. Don't recurse — the root envelope itself is not a group.
            (root["data"] ?: root["groups"] ?: root["tree"] ?: root["items"])?.let { field ->
                (field as? JsonArray)?.forEach { (it as? JsonObject)?.walk(groups, rooms, parentId = null, depth = 0) }
            }
            // Top-level `rooms:[]` is allowed in addition to the per-group `rooms:[]`.
            root["rooms"]?.collectRooms(rooms, defaultGroupId = null)
        }
        else -> Unit
    }

    // Blank-Matrix rows are removed before de-duplication, so a later copy with a Matrix room
    // beats an earlier blank one.
    return BackofficeArchive(
        groups = groups.distinctBy { it.id },
        rooms = rooms
            .filter { !it.matrixRoomId.isNullOrBlank() } // drop rows without a Matrix room
            .distinctBy { it.id },                        // first occurrence wins (groups-then-top)
    )
}

/**
 * Numbers come back as their literal text, e.g. 42 gives "42". Arrays, objects and JSON null give
 * null.
 */
private fun JsonObject.text(key: String): String? = (this[key] as? JsonPrimitive)?.contentOrNull

/**
 * Join [path] onto [base] with exactly one `/` at the seam, whether or not [base] ends in one.
 */
internal fun joinPath(base: String, path: String): String =
    base.trimEnd('/') + "/" + path.trimStart('/')

private fun JsonObject.walk(
    groups: MutableList<BackofficeRoomGroup>,
    rooms: MutableList<BackofficeMatrixRoom>,
    parentId: String?,
    depth: Int,
) {
    // Without an id the whole subtree is dropped, including its rooms and children.
    val id = text("id") ?: return // a group without an id is skipped
    // An explicit non-blank parentId overrides the structural parent.
    groups += withGroupExtras(
        BackofficeRoomGroup(
            id = id,
            name = text("name") ?: id,
            parentId = text("parentId")?.takeIf { it.isNotBlank() } ?: parentId,
            sortKey = text("sortKey") ?: text("name") ?: id,
            depth = depth,
        ),
        source = this,
    )
    // Rooms are gathered before children, so in the de-duplication a parent's copy of a room
    // outranks a descendant's.
    this["rooms"]?.collectRooms(rooms, defaultGroupId = id)
    (this["children"] ?: this["groups"])?.let { kids ->
        (kids as? JsonArray)?.forEach { (it as? JsonObject)?.walk(groups, rooms, parentId = id, depth = depth + 1) }
    }
}

private fun JsonElement.collectRooms(
    rooms: MutableList<BackofficeMatrixRoom>,
    defaultGroupId: String?,
) {
    (this as? JsonArray)?.forEach { element ->
        val obj = element as? JsonObject ?: return@forEach
        val room = obj.toBackofficeMatrixRoomOrNull() ?: return@forEach
        // A room's own groupId wins. The enclosing group's id only fills a null.
        rooms += if (room.groupId == null && defaultGroupId != null) room.copy(groupId = defaultGroupId) else room
    }
}
