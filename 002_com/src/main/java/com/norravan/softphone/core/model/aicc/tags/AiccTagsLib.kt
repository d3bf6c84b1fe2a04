package com.norravan.softphone.core.model.aicc.tags

import com.norravan.softphone.core.model.aicc.AiccFailure
import com.norravan.softphone.core.model.aicc.rooms.AiccRoom

/**
 * The tag library's pure rules.
 */
object AiccTagsLib {
    /**
     * Kept uppercase because isWhite compares the uppercased input against it.
     */
    const val WHITE = "#FFFFFF"

    /** Name length cap. */
    const val NAME_MAX = 100

    const val DELETE_BATCH = 500

    /**
     * Both are in milliseconds: 20 s and 60 s.
     */
    const val OFFLINE_POLL_MS = 20_000L
    const val STALE_MS = 60_000L

    /**
     * The tag color palette.
     */
    val COLORS: List<AiccTagColor> = listOf(
        AiccTagColor("#F0831E", AiccTagColorName.ORANGE),
        AiccTagColor("#FFC107", AiccTagColorName.YELLOW),
        AiccTagColor("#4DBA64", AiccTagColorName.GREEN),
        AiccTagColor("#5ABCB1", AiccTagColorName.TURQUOISE),
        AiccTagColor("#819AF2", AiccTagColorName.VIOLET),
        AiccTagColor("#3690DE", AiccTagColorName.BLUE),
        AiccTagColor("#EB5D65", AiccTagColorName.RED),
        AiccTagColor("#C276F1", AiccTagColorName.LILAC),
        AiccTagColor("#9F8EF3", AiccTagColorName.LILAC2),
        AiccTagColor(WHITE, AiccTagColorName.WHITE),
    )

    /**
     * Whether [color] is white. Colors are compared UPPERCASED.
     */
    fun isWhite(color: String): Boolean = color.uppercase() == WHITE

    /** Case-insensitive substring match on the name; a blank query keeps
     *  everything. */
    fun filterTags(tags: List<AiccTag>, query: String): List<AiccTag> {
        // Trimming before the empty check makes a whitespace-only query return the original list
        // unchanged.
        val needle = query.trim().lowercase()
        if (needle.isEmpty()) return tags
        // Both sides are lowercased, so "ab" matches "Abc".
        return tags.filter { it.name.lowercase().contains(needle) }
    }

    /**
     * Resolve a room's tagIds to tag objects, dropping ids that no longer
     * exist.
     */
    fun roomTags(tagIds: List<String>, byId: Map<String, AiccTag>): List<AiccTag> =
        tagIds.mapNotNull { byId[it] }

    /**
     * The selection intersected with the current tag id set, in the order
     * of [ids].
     */
    fun keptSelection(selected: Set<String>, ids: List<String>): Set<String> =
        ids.filterTo(LinkedHashSet()) { it in selected }

    /**
     * The list body's state:
     * load error beats loading → Empty (no tags at all) → NotFound (search
     * matched nothing) → Content.
     */
    fun listView(
        loading: Boolean,
        failure: AiccFailure?,
        total: Int,
        visible: Int,
    ): AiccTagsListView = when {
        // Order matters: a failure wins even while a load is running, and loading is checked
        // before the count so an unfinished load never shows Empty.
        failure != null -> AiccTagsListView.Error(failure)
        loading -> AiccTagsListView.Loading
        total == 0 -> AiccTagsListView.Empty
        // Reached only when total > 0, so tags exist but the filter hid them all.
        visible == 0 -> AiccTagsListView.NotFound
        else -> AiccTagsListView.Content
    }

    /** Collapse every whitespace run to one space, trimmed, so " a  b "
     *  becomes "a b". */
    fun cleanName(name: String): String = name.trim().replace(SPACES, " ")

    /**
     * Normalise an id set: lowercase, UUID-shaped only, de-duplicated,
     * sorted.
     */
    fun tagsOf(ids: Collection<String>): List<String> = ids
        .map { it.lowercase() }
        .filter { it.matches(UUID) }
        .distinct()
        .sorted()

    /**
     * Reflect a room-tag change into the local rooms list, present-only.
     * Returns the SAME list when the room is not present.
     */
    fun patchRoomTags(rooms: List<AiccRoom>, roomId: String, tagIds: List<String>): List<AiccRoom> {
        // An absent room returns the same instance, not a copy.
        if (rooms.none { it.roomId == roomId }) return rooms
        // Every room with that id is updated, so duplicates all change.
        return rooms.map { if (it.roomId == roomId) it.copy(tagIds = tagIds) else it }
    }

    private val SPACES = Regex("\\s+")
    /**
     * Only lowercase hex matches, which is why tagsOf lowercases each id before filtering.
     */
    private val UUID = Regex("^[0-9a-f]{8}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{12}$")
}
