package com.norravan.softphone.core.model.aicc.rooms

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.intOrNull

/**
 * Helpers for the Rooms adoption. Kept free of android/ui so the
 * query-assembly, key and gate logic is unit-tested without a context.
 */
object AiccRoomsFilters {

    /** Auto-page cap when no legacy bridge is detected. */
    const val ROOMS_AUTO_PAGES = 1

    /** Auto-page cap when the legacy bridge is detected. */
    const val LEGACY_AUTO_PAGES = 3

    /** Tag cap in the query. */
    const val TAGS_MAX = 50

    const val ROOM_IDS_MAX = 100

    private const val ROOM_ID_MAX_LENGTH = 255

    private val UUID =
        Regex(
            "^[0-9a-f]{8}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{12}$",
            RegexOption.IGNORE_CASE,
        )

    /**
     * Rooms query map. `null`/empty values are omitted; malformed uuids
     * dropped. `folders=false` keeps the folder block out of the request.
     */
    fun query(filter: AiccRoomsFilter, folders: Boolean = true): Map<String, String> {
        val out = mutableMapOf<String, String>()
        filter.channel?.takeIf { it.isNotEmpty() }?.let { out["channel"] = it }
        // A non-uuid group is omitted rather than sent.
        filter.group?.takeIf { UUID.matches(it) }?.let { out["group"] = it }
        // Only `tags`, capped at TAGS_MAX.
        val tags = filter.tags.filter { UUID.matches(it) }.take(TAGS_MAX)
        // Malformed ids are dropped before the cap, so 55 tags with 5 malformed still send 50. If
        // none are valid, `tags` is omitted.
        if (tags.isNotEmpty()) {
            out["tags"] = tags.joinToString(",")
        }
        if (folders && filter.folders.isNotEmpty()) {
            out["folders"] = filter.folders.joinToString(",") { it.wire }
        }
        filter.closedSince?.takeIf { it.isNotEmpty() }?.let { out["closedSince"] = it }
        return out
    }

    /**
     * Stable key for the filter: channel, group, tags, folders and
     * closedSince joined by `|`. `folders=false` omits the folder block.
     */
    fun key(filter: AiccRoomsFilter, folders: Boolean = true): String {
        // Null and empty fields both become "", so channel "sms" alone keys as "sms||||". Tags
        // enter unfiltered and uncapped here.
        return listOf(
            filter.channel.orEmpty(),
            filter.group.orEmpty(),
            filter.tags.joinToString(","),
            if (folders) filter.folders.joinToString(",") { it.wire } else "",
            filter.closedSince.orEmpty(),
        ).joinToString("|")
    }

    /**
     * Legacy bridge detection: some room has threads and every one of them
     * lacks `state`.
     */
    // A missing `rooms` list is treated as empty.
    fun legacyBridge(rooms: List<AiccRoom>?): Boolean {
        val realRooms = rooms.orEmpty()
        // Rooms without threads never qualify, and a single thread with `state` disqualifies its
        // room.
        return realRooms.any { room -> room.threads.isNotEmpty() && room.threads.all { it.state == null } }
    }

    fun autoPagesOf(rooms: List<AiccRoom>?): Int =
        if (legacyBridge(rooms)) LEGACY_AUTO_PAGES else ROOMS_AUTO_PAGES

    /** Cheap client shape gate for a Matrix room id. */
    fun isMatrixRoomId(id: String): Boolean =
        id.startsWith("!") && id.length <= ROOM_ID_MAX_LENGTH

    /** True when the server returned a room that was not requested. */
    fun idsIgnored(ids: List<String>, page: AiccRoomsPage): Boolean {
        val requested = ids.toSet()
        // An empty `ids` list flags any returned room. An empty page is never flagged.
        return page.items.any { it.roomId !in requested }
    }

    /** Defensive parse of the rooms counters payload. */
    fun counters(element: JsonElement?): AiccRoomsCounters? {
        // A non-object payload yields null, not empty counters.
        val obj = element as? JsonObject ?: return null
        fun numbers(o: JsonObject): Map<String, Int> = o.entries.mapNotNull { (k, v) ->
            val p = v as? JsonPrimitive
            // Only non-string numbers that fit an Int survive: "5", 2.5, true, null and values
            // beyond Int range are all dropped.
            if (p != null && !p.isString) p.intOrNull?.let { k to it } else null
        }.toMap()
        // A missing or non-object record becomes an empty map, whereas `folderChannels` and
        // `closedToday` stay null when absent.
        fun record(key: String): Map<String, Int> = (obj[key] as? JsonObject)?.let(::numbers).orEmpty()
        return AiccRoomsCounters(
            channels = record("channels"),
            groups = record("groups"),
            folders = record("folders"),
            tags = record("tags"),
            nextChangeAt = AiccRoomParsing.nonEmpty(obj, "nextChangeAt"),
            folderChannels = (obj["folderChannels"] as? JsonObject)?.entries?.mapNotNull { (folder, value) ->
                (value as? JsonObject)?.let { folder to numbers(it) }
            }?.toMap(),
            closedToday = (obj["closedToday"] as? JsonObject)?.let(::numbers),
        )
    }
}
