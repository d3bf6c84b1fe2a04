package com.norravan.softphone.core.model.notification

import com.norravan.softphone.core.model.matrix.BackofficeMatrixRoom
import com.norravan.softphone.core.model.matrix.BackofficeRoomGroup

/** Room/group hierarchy used to resolve room notification modes. */
data class RoomNotificationHierarchy(
    val rooms: Map<String, RoomNotificationNode> = emptyMap(),
    val groupParents: Map<String, String?> = emptyMap(),
    val groupNames: Map<String, String> = emptyMap(),
)

// ─── Hiérarchie (catalogue) ──────────────────────────────────────────────────

/** Garde-fou contre un cycle dans le chaînage des groupes. */
private const val MAX_GROUP_DEPTH = 64

/**
 * Construit la hiérarchie depuis le catalogue : groupes d'une room = groupId ∪ sharedTo (non vides,
 * sans doublons), et lien fil→parent résolu en roomId Matrix via le catalogue, ou gardé tel quel
 * s'il est déjà un roomId Matrix (« ! »).
 */
fun roomNotificationHierarchyOf(
    rooms: List<BackofficeMatrixRoom>,
    groups: List<BackofficeRoomGroup>,
): RoomNotificationHierarchy {
    val byCatalogId: Map<String, String> = rooms
        .mapNotNull { r -> r.matrixRoomId?.let { r.id to it } }
        .toMap()
    val roomNodes = rooms.mapNotNull { r ->
        val matrixId = r.matrixRoomId?.takeIf { it.isNotBlank() } ?: return@mapNotNull null
        // The room's own groupId comes before sharedTo, so it wins when several groups carry a
        // mode.
        val ids = buildList {
            r.groupId?.let(::add)
            addAll(r.sharedTo)
        }.filter { it.isNotBlank() }.distinct()
        val parentMatrixRoomId = r.parentRoomId
            ?.let { byCatalogId[it] ?: it.takeIf { id -> id.startsWith("!") } }
        val matrixDiscoverable =
            r.type.equals("public", ignoreCase = true) &&
                r.access.equals("member", ignoreCase = true) &&
                !r.isArchived
        matrixId to RoomNotificationNode(
            r.name,
            ids,
            parentMatrixRoomId,
            r.id,
            matrixDiscoverable,
        )
    }.toMap()
    return RoomNotificationHierarchy(
        rooms = roomNodes,
        groupParents = groups.associate { it.id to it.parentId },
        groupNames = groups.associate { it.id to it.name },
    )
}

/**
 * Origine de l'opt-out backoffice déclaré pour l'utilisateur courant : première ligne dont le
 * localpart correspond, ou null.
 */
fun ownBackofficeOptOut(
    rows: List<BackofficeOptOutRow>,
    ownLocalpart: String,
): BackofficeOptOutOrigin? {
    // "@user:host" becomes "user", and " user " becomes "user".
    val own = ownLocalpart.trim().removePrefix("@").substringBefore(':')
    if (own.isEmpty()) return null
    val row = rows.firstOrNull { it.localpart.trim().equals(own, ignoreCase = true) } ?: return null
    return when {
        row.setBySelf -> BackofficeOptOutOrigin.SELF
        // setBySelf is checked first, so a self-set row is SELF even when setBy is 0.
        row.setBy == 0L -> BackofficeOptOutOrigin.AUTO_SEAT
        else -> BackofficeOptOutOrigin.MANAGER
    }
}

/**
 * Vrai quand le Notificator décide seul des notifications de messages de la room : activé,
 * connecté, room en opt-out serveur et aucun réglage explicite (source DEFAULT).
 */
fun serverDecidesRoomMessages(
    enabled: Boolean,
    notificatorConnected: Boolean,
    node: RoomNotificationNode?,
    source: RoomModeSource,
): Boolean =
    enabled && notificatorConnected && node?.serverOptOut == true &&
        source == RoomModeSource.DEFAULT

/**
 * Explication du silence d'une room. Un opt-out backoffice est expliqué par son origine
 * (sans origine connue : SELF). Null quand le client arbitre encore.
 */
fun roomSilenceHint(
    enabled: Boolean,
    notificatorConnected: Boolean,
    node: RoomNotificationNode?,
    resolved: ResolvedRoomNotificationMode,
): RoomSilenceHint? = when {
    !enabled -> null
    // The opt-out explanation is checked before SERVER_DECIDES. An opt-out with no origin reads as
    // SELF.
    resolved.source == RoomModeSource.BACKOFFICE_OPT_OUT -> when (resolved.optOutOrigin) {
        BackofficeOptOutOrigin.AUTO_SEAT -> RoomSilenceHint.AUTO_SEAT
        BackofficeOptOutOrigin.MANAGER -> RoomSilenceHint.MANAGER
        else -> RoomSilenceHint.SELF
    }
    // Mode ALL laissé au Notificator ⇒ c'est le serveur qui décide.
    resolved.mode == MatrixRoomNotificationMode.ALL &&
        serverDecidesRoomMessages(
            enabled, notificatorConnected, node, resolved.source,
        ) -> RoomSilenceHint.SERVER_DECIDES
    else -> null
}

/**
 * Résout le mode effectif et sa source. Priorité : override de la room → mute serveur →
 * opt-out backoffice (MENTIONS_ONLY) → override de la room parente → groupes (en remontant
 * la chaîne) → défaut (directes → ALL).
 */
fun resolveRoomNotificationMode(
    roomId: String,
    isDirect: Boolean,
    roomOverrides: Map<String, MatrixRoomNotificationMode>,
    serverMuted: Set<String>,
    groupModes: Map<String, MatrixRoomNotificationMode>,
    hierarchy: RoomNotificationHierarchy,
    defaultMode: MatrixRoomNotificationMode,
    backofficeOptOuts: Map<String, BackofficeOptOutOrigin> = emptyMap(),
): ResolvedRoomNotificationMode {
    // The order of these returns is the priority: an explicit room override beats a server mute
    // and a backoffice opt-out.
    roomOverrides[roomId]?.let { return ResolvedRoomNotificationMode(it, RoomModeSource.ROOM) }
    if (roomId in serverMuted) {
        return ResolvedRoomNotificationMode(MatrixRoomNotificationMode.MUTED, RoomModeSource.SERVER)
    }
    // Opt-out backoffice : mentions seulement, avec l'origine de l'opt-out.
    backofficeOptOuts[roomId]?.let {
        return ResolvedRoomNotificationMode(
            MatrixRoomNotificationMode.MENTIONS_ONLY,
            RoomModeSource.BACKOFFICE_OPT_OUT,
            optOutOrigin = it,
        )
    }
    val node = hierarchy.rooms[roomId]
    // A blank parent or one equal to the room itself is ignored, so a room is never its own
    // parent.
    val parentId = node?.parentRoomId?.takeIf { it.isNotBlank() && it != roomId }
    parentId?.let { parent ->
        roomOverrides[parent]?.let {
            return ResolvedRoomNotificationMode(it, RoomModeSource.PARENT_ROOM)
        }
    }
    // A room with no groups of its own, such as a thread, borrows its parent's groups. This goes
    // up one level only.
    val groupIds = node?.groupIds.orEmpty().ifEmpty {
        parentId?.let { hierarchy.rooms[it]?.groupIds }.orEmpty()
    }
    // The first group in order with a mode of its own or an inherited one decides. Its id is the
    // group that holds the mode, which may be an ancestor.
    for (groupId in groupIds) {
        val inherited = nearestGroupMode(groupId, groupModes, hierarchy)
        if (inherited != null) {
            return ResolvedRoomNotificationMode(
                mode = inherited.second,
                source = RoomModeSource.GROUP,
                groupId = inherited.first,
            )
        }
    }
    // Directes → ALL ; défaut utilisateur sinon.
    val fallback = if (isDirect) MatrixRoomNotificationMode.ALL else defaultMode
    return ResolvedRoomNotificationMode(fallback, RoomModeSource.DEFAULT)
}

/**
 * Mode d'un groupe = mode du groupe, sinon celui du premier ancêtre qui en a un, en montant
 * la chaîne (garde-cycles comme dans la résolution des rooms).
 */
fun inheritedGroupMode(
    groupId: String,
    groupModes: Map<String, MatrixRoomNotificationMode>,
    hierarchy: RoomNotificationHierarchy,
): Pair<String, MatrixRoomNotificationMode>? = nearestGroupMode(groupId, groupModes, hierarchy)

private fun nearestGroupMode(
    startingGroupId: String,
    groupModes: Map<String, MatrixRoomNotificationMode>,
    hierarchy: RoomNotificationHierarchy,
): Pair<String, MatrixRoomNotificationMode>? {
    var current: String? = startingGroupId
    val visited = HashSet<String>()
    // visited.add returns false on a group already seen, so a cycle in groupParents ends the walk
    // instead of looping; the depth cap also stops it after 64 groups. A null parent ends it too.
    while (current != null && visited.size < MAX_GROUP_DEPTH && visited.add(current)) {
        val mode = groupModes[current]
        if (mode != null) return current to mode
        current = hierarchy.groupParents[current]
    }
    return null
}

/** Overrides explicites, groupes d’abord, puis rooms, triés pour une UI stable. */
fun notificationModeOverrides(
    roomOverrides: Map<String, MatrixRoomNotificationMode>,
    serverMuted: Set<String>,
    groupModes: Map<String, MatrixRoomNotificationMode>,
    hierarchy: RoomNotificationHierarchy,
    roomNames: Map<String, String>,
): List<NotificationModeOverride> {
    val groups = groupModes.map { (groupId, mode) ->
        NotificationModeOverride(
            NotificationModeTarget.GROUP,
            groupId,
            hierarchy.groupNames[groupId]?.takeIf { it.isNotBlank() } ?: groupId,
            mode,
        )
    }.sortedBy { it.name.lowercase() }

    val explicitRooms = roomOverrides.map { (roomId, mode) ->
        NotificationModeOverride(
            NotificationModeTarget.ROOM,
            roomId,
            roomNameOf(roomNames, hierarchy, roomId),
            mode,
        )
    }
    // A server mute is hidden when the room also has an explicit override. The last argument flags
    // it as coming from the server.
    val serverRooms = serverMuted
        .filterNot { it in roomOverrides }
        .map { roomId ->
            NotificationModeOverride(
                NotificationModeTarget.ROOM,
                roomId,
                roomNameOf(roomNames, hierarchy, roomId),
                MatrixRoomNotificationMode.MUTED,
                true,
            )
        }
    // Groups are always listed first. Explicit and server rooms are sorted together after them.
    return groups + (explicitRooms + serverRooms).sortedBy { it.name.lowercase() }
}

private fun roomNameOf(
    roomNamesFallback: Map<String, String>,
    hierarchy: RoomNotificationHierarchy,
    roomId: String,
): String =
    roomNamesFallback[roomId]?.takeIf { it.isNotBlank() }
        ?: hierarchy.rooms[roomId]?.name?.takeIf { it.isNotBlank() }
        ?: roomId
