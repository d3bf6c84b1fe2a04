package com.norravan.softphone.kmp.presentation.screens.matrix.catalog

import com.norravan.softphone.core.model.matrix.BackofficeAiAgent
import com.norravan.softphone.core.model.matrix.BackofficeCoreRole
import com.norravan.softphone.core.model.matrix.BackofficeMatrixRoom
import com.norravan.softphone.core.model.matrix.BackofficePerson
import com.norravan.softphone.core.model.matrix.BackofficeRoomGroup
import com.norravan.softphone.core.model.matrix.BackofficeRoomMode
import com.norravan.softphone.core.model.matrix.BackofficeRoomPermissions
import com.norravan.softphone.core.model.matrix.mode

/** Séparateur des crans d'un chemin du catalogue. */
const val CATALOG_PATH_SEPARATOR = " › "

/** Nb de chars d'un `yyyy-MM-dd` (début d'une date ISO). */
private const val ISO_DATE_LENGTH = 10

/** Nb de parts d'un `yyyy-MM-dd`. */
private const val ISO_DATE_PARTS = 3

/** Nb max de candidats proposés par défaut. */
private const val DEFAULT_CANDIDATE_LIMIT = 8

/** Membre de la room : accès vide/absent ou `member`. */
val BackofficeMatrixRoom.isMemberOf: Boolean
    get() = access.isNullOrBlank() || access.equals("member", ignoreCase = true)

/** Room privée du back (kind absent ou `backoffice`). */
val BackofficeMatrixRoom.isClosedRoom: Boolean
    get() = type.equals("private", ignoreCase = true) && (kind == null || kind == "backoffice")

/** Choisir le mode secret : droit explicite `canCreateSecret` ou rôle owner. */
val BackofficeRoomPermissions.canChooseSecret: Boolean
    get() = canCreateSecret || role == BackofficeCoreRole.OWNER

/** Politique du catalogue par room : quelles entrées de menu ouvrir. */
fun catalogActionsOf(
    room: BackofficeMatrixRoom,
    permissions: BackofficeRoomPermissions = BackofficeRoomPermissions(),
): CatalogRoomActions {
    // Null permission flags on the room count as false here and in every entry below.
    val archived = room.isArchived
    val canManage = room.canManage == true
    // Lecture (masquer/quitter) : membre OU admin du back.
    val visibleToMe = room.isMemberOf || canManage
    // Only the owner manages a secret room; canManage is the back admin flag and
    // does NOT imply ownership, so gate the management actions by the core role.
    val secretLockForNonOwner = room.mode == com.norravan.softphone.core.model.matrix.BackofficeRoomMode.SECRET &&
        permissions.role != com.norravan.softphone.core.model.matrix.BackofficeCoreRole.OWNER
    // Every argument is a positional Boolean, so this order must match the CatalogRoomActions
    // constructor; a swap compiles and silently grants the wrong action.
    return CatalogRoomActions(
        // Réglages : un salon de premier niveau, non archivé.
        !room.isThread && !archived,
        // Édition : drapeau `canEdit` du back, room non archivée.
        room.canEdit == true && !archived,
        // Gestion : admin du back, non archivée, pas une secrète pour un non-owner,
        // et seulement une room du back (kind absent ou `backoffice`).
        canManage && !archived && !secretLockForNonOwner &&
            (room.kind == null || room.kind == "backoffice"),
        // Supprimer : drapeau `canDelete`, room encore active.
        room.canDelete == true && !archived,
        // Supprimer une room déjà archivée : même drapeau `canDelete`.
        room.canDelete == true && archived,
        // « Libérer le nom » : drapeau `canPurge`, room archivée.
        room.canPurge == true && archived,
        visibleToMe && !archived,
        visibleToMe && !archived,
        // Déplacer un fil : drapeau `canMove`, fil non archivé.
        room.isThread && room.canMove == true && !archived,
        // Admin du back sur une room privée non archivée.
        canManage && !archived && room.type.equals("private", ignoreCase = true),
        canManage && !archived,
    )
}

/** Chaîne des noms d'un groupe, racine-d'abord (s'arrête sur un cycle). */
fun groupNamesChain(groupId: String?, groupsById: Map<String, BackofficeRoomGroup>): List<String> {
    val chain = mutableListOf<String>()
    val seen = mutableSetOf<String>()
    var current = groupId?.let { groupsById[it] }
    // A repeated id makes seen.add return false, which ends the walk on a parent cycle instead of
    // looping forever.
    while (current != null && seen.add(current.id)) {
        // Inserting at the front makes the chain root-first: for a chain A ← B ← C, starting at C
        // gives [A, B, C].
        chain.add(0, current.name)
        current = current.parentId?.let(groupsById::get)
    }
    return chain
}

/** Tous les chemins du salon dans le catalogue : son dossier et ses shared_places
 *  connus ; un fil passe par son salon-parent et ses salons d'accueil.
 *  Racine-d'abord, segments joints par « › », sans doublons. */
fun catalogRoomPaths(
    room: BackofficeMatrixRoom,
    rooms: List<BackofficeMatrixRoom>,
    groups: List<BackofficeRoomGroup>,
): List<String> {
    val roomsById = rooms.associateBy { it.id }
    val groupsById = groups.associateBy { it.id }

    // Chemins (listes de noms) de [current] ; [above] = rooms déjà traversées, contre les cycles.
    fun pathsOf(current: BackofficeMatrixRoom, above: Set<String>): List<List<String>> {
        val parentId = current.parentRoomId
        // Only threads follow parentRoomId; a non-thread room is always placed by its folders.
        val parent = if (current.isThread && parentId != null) roomsById[parentId] else null
        // If the parent was already traversed, the thread falls back to its own folder paths,
        // which breaks room cycles.
        if (parent != null && parent.id !in above) {
            val here = above + current.id
            // The parent comes first, so the first path, which catalogRoomTitle uses, goes through
            // the parent room; topic places pointing to unknown rooms are dropped.
            val homes = (listOf(parent) + current.topicPlaces.mapNotNull { roomsById[it.roomId] })
                .filter { it.id !in here }
                .distinctBy { it.id }
            // One path per path of each home, each ending with this room's name, e.g. "Sales ›
            // Chat › T".
            return homes.flatMap { home -> pathsOf(home, here).map { it + current.name } }
        }
        // The own groupId is kept even when null or unknown; groupNamesChain then yields an empty
        // chain and the path is just the room name.
        val groupIds = listOf(current.groupId) +
            current.sharedPlaces.map { it.groupId }.filter { it in groupsById }
        return groupIds.map { groupNamesChain(it, groupsById) + current.name }
    }

    // Duplicates are removed after joining, so two routes with the same names count as one.
    return pathsOf(room, emptySet())
        .map { it.joinToString(" › ") }
        .distinct()
}

/** Le titre d'une room dans le catalogue : son premier chemin dans l'arbre,
 *  sinon son `name`. */
fun catalogRoomTitle(
    room: BackofficeMatrixRoom,
    rooms: List<BackofficeMatrixRoom>,
    groups: List<BackofficeRoomGroup>,
): String = catalogRoomPaths(room, rooms, groups).firstOrNull() ?: room.name

/** Les fils d'une room, à tous les étages — BFS sur `parentRoomId`. */
fun threadsUnder(
    rooms: List<BackofficeMatrixRoom>,
    roomId: String,
): List<BackofficeMatrixRoom> {
    val scope = mutableSetOf(roomId)
    var grew = true
    val out = mutableListOf<BackofficeMatrixRoom>()
    // This repeats full passes until nothing is added, so threads are found even when a child is
    // listed before its parent.
    while (grew) {
        grew = false
        for (r in rooms) {
            // Checking r.id !in scope stops the start room and already found threads from being
            // added again.
            if (r.isThread && r.parentRoomId in scope && r.id !in scope) {
                scope += r.id; out += r; grew = true
            }
        }
    }
    return out
}

/** Les fils sous [roomId] qui ont des salons d'accueil connus, avec leurs noms. */
fun threadsLeavingWithRoom(rooms: List<BackofficeMatrixRoom>, roomId: String): List<LeavingTopic> {
    val byId = rooms.associateBy { it.id }
    return threadsUnder(rooms, roomId)
        .filter { it.topicPlaces.isNotEmpty() }
        .map { t -> LeavingTopic(t, t.topicPlaces.mapNotNull { byId[it.roomId]?.name }) }
        .filter { it.roomNames.isNotEmpty() }
}

/** Les places d'une room : son dossier puis ses shared_places connus, chacun
 *  en chemin « › » terminé par le nom de la room. */
fun catalogPlacesOf(room: BackofficeMatrixRoom, groups: List<BackofficeRoomGroup>): List<String> {
    val groupsById = groups.associateBy { it.id }
    val groupIds = listOf(room.groupId) +
        room.sharedPlaces.map { it.groupId }.filter { it in groupsById }
    // Removing duplicate ids keeps a shared place equal to the own folder from showing twice.
    return groupIds.distinct()
        .map { groupId -> (groupNamesChain(groupId, groupsById) + room.name).joinToString(CATALOG_PATH_SEPARATOR) }
}

/** Dossiers à plat en ordre d'arbre (profondeur d'abord), triés par `sortKey`
 *  puis nom. Un parent inconnu ou soi-même ⇒ racine. */
fun folderOptions(groups: List<BackofficeRoomGroup>): List<FolderOption> {
    val ids = groups.mapTo(HashSet()) { it.id }
    val childrenOf = groups.groupBy { group ->
        group.parentId?.takeIf { it in ids && it != group.id }
    }
    val comparator = compareBy<BackofficeRoomGroup>({ it.sortKey }, { it.name.lowercase() })
    val out = ArrayList<FolderOption>()
    val seen = HashSet<String>()

    fun walk(parentId: String?, depth: Int) {
        (childrenOf[parentId] ?: emptyList()).sortedWith(comparator).forEach { group ->
            if (seen.add(group.id)) {
                out.add(FolderOption(group.id, group.name, depth))
                walk(group.id, depth + 1)
            }
        }
    }

    walk(null, 0)
    return out
}

/** `yyyy-MM-dd…` → `dd.MM.yyyy` ; `null` si la date n'est pas parsable. */
fun formatIsoDate(iso: String): String? {
    // Only the digit-only check is applied, not the part lengths: "1-2-3" gives "3.2.1", while
    // "12-05" (two parts) gives null.
    val p = iso.take(ISO_DATE_LENGTH).split('-')
    if (p.size == ISO_DATE_PARTS && p.all { it.isNotEmpty() && it.all(Char::isDigit) }) {
        return p[2] + "." + p[1] + "." + p[0]
    }
    return null
}

/** `@local:server` → `local`. */
fun matrixLocalpart(matrixUserId: String): String =
    matrixUserId.removePrefix("@").substringBefore(':')

/** Candidats à l'ajout (personnes puis agents) dont le nom ou l'id Matrix contient
 *  [query], hors ceux déjà présents, dédoublonnés par localpart. */
fun memberCandidates(
    people: List<BackofficePerson>,
    agents: List<BackofficeAiAgent>,
    existingLocalparts: Set<String>,
    query: String,
    limit: Int = DEFAULT_CANDIDATE_LIMIT,
): List<MemberCandidate> {
    val needle = query.trim().lowercase()
    // A blank query returns nothing, unlike matchesName, where a blank needle matches every room.
    if (needle.isEmpty()) return emptyList()
    val everyone = people.map { person ->
        val name = listOf(person.fullName, person.displayName, person.email)
            .firstOrNull { !it.isNullOrBlank() } ?: person.matrixUserId
        MemberCandidate(matrixLocalpart(person.matrixUserId), person.matrixUserId, name, false)
    } + agents.map { agent ->
        MemberCandidate(
            matrixLocalpart(agent.matrixUserId),
            agent.matrixUserId,
            agent.displayName.ifBlank { agent.matrixUserId },
            true,
        )
    }
    // distinctBy keeps the first match, so a person wins over an agent with the same localpart;
    // the limit applies after filtering.
    return everyone
        .filter { candidate ->
            candidate.localpart.isNotEmpty() && candidate.localpart !in existingLocalparts &&
                (candidate.displayName.lowercase().contains(needle) ||
                    candidate.matrixUserId.lowercase().contains(needle))
        }
        .distinctBy { it.localpart }
        .take(limit)
}

/** Occurrences (sans casse, sans chevauchement) de [needle] dans [text]. */
fun matchRanges(text: String, needle: String): List<IntRange> {
    val query = needle.trim()
    if (query.isEmpty()) return emptyList()
    val ranges = ArrayList<IntRange>()
    var from = 0
    // The loop stops once the rest of the text is shorter than the query.
    while (from <= text.length - query.length) {
        val index = text.indexOf(query, from, ignoreCase = true)
        if (index < 0) break
        ranges.add(index until index + query.length)
        // Jumping past the whole match keeps the ranges from overlapping: "aa" in "aaaa" gives
        // 0..1 and 2..3.
        from = index + query.length
    }
    return ranges
}

/** Filtre par nom : un [needle] vide laisse tout passer. */
fun BackofficeMatrixRoom.matchesName(needle: String): Boolean =
    needle.isBlank() || name.contains(needle.trim(), ignoreCase = true)

/** Un autre salon actif du même dossier porte-t-il déjà ce nom (sans casse) ? */
fun sameFolderNameTaken(
    name: String,
    groupId: String?,
    rooms: List<BackofficeMatrixRoom>,
    ignoreRoomId: String?,
): Boolean {
    val wanted = name.trim()
    // An empty name never counts as taken.
    if (wanted.isEmpty()) return false
    return rooms.any { other ->
        !other.isThread && !other.isArchived && other.id != ignoreRoomId &&
            other.groupId == groupId && other.name.trim().equals(wanted, ignoreCase = true)
    }
}
