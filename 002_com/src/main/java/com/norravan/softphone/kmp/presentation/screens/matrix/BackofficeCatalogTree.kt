/*
 * Turns the backoffice room catalog, its folder groups, the joined Matrix rooms and the archive
 * into one flat, ordered list of typed rows, and draws that list as an indented tree.
 * `backofficeTreeRows` does the flattening as a pure function, recursing through folders and room
 * topics and stamping each row with a depth and a prefixed string key. `BackofficeCatalogTree`
 * keeps the folded keys and the archive-open flag, rebuilds the rows when its inputs change, or
 * switches to a flat search list for a query. It then renders each row inside a catalog context
 * menu. The same keys identify lazy-list items and record what is folded, so they must stay unique
 * across the whole list.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Star
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.norravan.softphone.core.model.matrix.BackofficeMatrixRoom
import com.norravan.softphone.core.model.matrix.BackofficeRoomGroup
import com.norravan.softphone.core.model.matrix.MatrixRoom
import com.norravan.softphone.core.model.matrix.backofficeRoomMode
import com.norravan.softphone.kmp.presentation.screens.matrix.catalog.BackofficeCatalogController
import com.norravan.softphone.kmp.presentation.screens.matrix.catalog.CatalogContextMenuHost
import com.norravan.softphone.kmp.presentation.screens.matrix.catalog.CatalogDraftMark
import com.norravan.softphone.kmp.presentation.screens.matrix.catalog.CatalogGroupPicture
import com.norravan.softphone.kmp.presentation.screens.matrix.catalog.CatalogMenuEntry
import com.norravan.softphone.kmp.presentation.screens.matrix.catalog.CatalogPendingBadge
import com.norravan.softphone.kmp.presentation.screens.matrix.catalog.CatalogRelationGlyph
import com.norravan.softphone.kmp.presentation.screens.matrix.catalog.CatalogRoomIcon
import com.norravan.softphone.kmp.presentation.screens.matrix.catalog.CatalogTreeIcons
import com.norravan.softphone.kmp.presentation.screens.matrix.catalog.catalogArchivedFolderMenuEntries
import com.norravan.softphone.kmp.presentation.screens.matrix.catalog.catalogFolderMenuEntries
import com.norravan.softphone.kmp.presentation.screens.matrix.catalog.catalogHighlighted
import com.norravan.softphone.kmp.presentation.screens.matrix.catalog.catalogPlacementsOf
import com.norravan.softphone.kmp.presentation.screens.matrix.catalog.catalogRoomMenuEntries
import com.norravan.softphone.kmp.presentation.screens.matrix.catalog.catalogRoomsInFolder
import com.norravan.softphone.kmp.presentation.screens.matrix.catalog.catalogSiblingFolders
import com.norravan.softphone.kmp.presentation.screens.matrix.catalog.favoriteCatalogRooms
import com.norravan.softphone.kmp.presentation.screens.matrix.catalog.groupSubtreeIds
import com.norravan.softphone.kmp.presentation.screens.matrix.catalog.isArchiveTopGroup
import com.norravan.softphone.kmp.presentation.screens.matrix.catalog.roomTopics
import com.norravan.softphone.kmp.presentation.screens.matrix.catalog.toOpenTarget
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.brandSoft
import com.norravan.superapp.designsystem.elementSub
import org.jetbrains.compose.resources.stringResource
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.bo_cat_archive_folder
import torbeto.composeapp.generated.resources.bo_tree_notice_archive_empty
import torbeto.composeapp.generated.resources.bo_tree_notice_archive_failed
import torbeto.composeapp.generated.resources.bo_tree_notice_groups_failed

/**
 * The indent added per tree level. With the 12dp base in `treeIndent`, depth 0 starts at 12dp and
 * depth 2 at 12 + 2·16 = 44dp.
 */
private const val TREE_INDENT_DP = 16

/**
 * The rows of the rooms tree, top to bottom: a notice when the folders failed to load, the
 * favorites, the folders (sorted as their siblings) with their subfolders, rooms and topics, the
 * catalog rooms outside any folder, the Matrix rooms that are not in the catalog, and the archive
 * with its top folders and rooms. A key in [collapsed] folds that folder or that room's topics.
 */
internal fun backofficeTreeRows(
    rooms: List<MatrixRoom>,
    catalog: List<BackofficeMatrixRoom>,
    groups: List<BackofficeRoomGroup>,
    collapsed: Set<String>,
    groupsFailed: Boolean,
    archiveOpen: Boolean,
    archive: BackofficeTreeArchiveState,
): List<BackofficeTreeRow> {
    // Rows are appended in display order, so the order of the blocks below is the order on screen.
    val rows = mutableListOf<BackofficeTreeRow>()
    // Maps a catalog id to the joined Matrix room that carries it. If two rooms carry the same
    // catalog id, `associateBy` keeps the last one.
    val synced = rooms.filter { it.catalog != null }.associateBy { it.catalog!!.id }
    // Prefers the joined Matrix room and otherwise falls back to `toOpenTarget` of the catalog
    // entry. A null result means the room gets no row at all.
    fun target(room: BackofficeMatrixRoom): MatrixRoom? = synced[room.id] ?: room.toOpenTarget()
    // Both counts must be positive: a room with 3 highlights but 0 unread counts as no mention.
    fun mention(room: MatrixRoom) = room.unreadCount > 0 && room.highlightCount > 0
    // The set of existing group ids. It is used to tell a real parent from a dangling one and to
    // filter each room's folder placements.
    val known = groups.mapTo(HashSet()) { it.id }

    // Adds one room row and then, recursively, its topics one level deeper. `seen` holds the ids
    // of rooms already on the path, so a topic pointing back at an ancestor is dropped. For
    // example, if A lists B and B lists A, B's topics are filtered against {A} and the loop ends.
    // Child keys extend the parent key, such as "r:g1:A/B", which keeps the same topic under two
    // parents distinct.
    fun addRoom(room: BackofficeMatrixRoom, key: String, depth: Int, folderId: String?, addedUnder: String?, seen: Set<String>) {
        val open = target(room) ?: return
        val topics = roomTopics(catalog, room.id).filter { it.thread.id !in seen }
        // Only a room that actually has topics gets a fold key, and so a topics toggle. Its key is
        // the room key with a "t:" prefix.
        val topicsKey = "t:$key".takeIf { topics.isNotEmpty() }
        rows += BackofficeTreeRoomRow(
            key = key,
            depth = depth,
            room = open,
            hasMention = mention(open),
            dimmed = false,
            relation = addedUnder?.let { under -> room.topicPlaces.firstOrNull { it.roomId == under }?.relationType },
            addedUnder = addedUnder,
            inFavorites = false,
            placement = if (room.isThread) null else BackofficeRoomPlacement(folderId),
            topicsKey = topicsKey,
            topicsExpanded = topicsKey !in collapsed,
        )
        // Topics are expanded by default; they are skipped only when the room has none or its "t:"
        // key is in `collapsed`.
        if (topicsKey == null || topicsKey in collapsed) return
        topics.forEach { topic ->
            addRoom(topic.thread, "$key/${topic.thread.id}", depth + 1, folderId, room.id.takeIf { topic.isAdded }, seen + room.id)
        }
    }

    // Adds a folder row and, when it is not folded, its subfolders and then its own rooms. The
    // counts on the folder row cover its whole subtree, but only for rooms that are not archived,
    // are not threads, and have a joined Matrix room. For example, rooms with 2 and 3 unread in
    // any subfolder give 5.
    fun addFolder(group: BackofficeRoomGroup, depth: Int) {
        val key = "f:${group.id}"
        val subtree = groupSubtreeIds(groups, group.id)
        val inside = catalog.filter { !it.isArchived && !it.isThread && catalogPlacementsOf(it, known).any { id -> id in subtree } }
            .mapNotNull { synced[it.id] }
        // Excludes a group that names itself as parent, which would otherwise recurse forever.
        val children = groups.filter { it.parentId == group.id && it.id != group.id }
        val ownRooms = catalogRoomsInFolder(catalog, groups, group.id)
        // Folders start expanded; a folder folds only when its "f:" key is in `collapsed`.
        val expanded = key !in collapsed
        rows += BackofficeTreeFolderRow(
            key = key,
            depth = depth,
            expansionKey = key,
            name = group.name,
            expanded = expanded,
            unreadCount = inside.sumOf { it.unreadCount },
            hasMention = inside.any(::mention),
            icon = group.icon,
            hasContent = children.isNotEmpty() || ownRooms.isNotEmpty(),
        )
        if (!expanded) return
        // The first child is only used to ask `catalogSiblingFolders` for the list of sibling
        // folders. Each folder in that list is then added one level deeper.
        children.firstOrNull()?.let { first -> catalogSiblingFolders(groups, first).forEach { addFolder(it, depth + 1) } }
        // Keys are built as "r:<folder>:<room>", so one room placed in two folders yields two
        // distinct rows.
        ownRooms.forEach { addRoom(it, "r:${group.id}:${it.id}", depth + 1, group.id, null, emptySet()) }
    }

    // The load-failure notice, when present, is always the first row.
    if (groupsFailed) rows += BackofficeTreeNoticeRow("n:groups", 0, BackofficeTreeNotice.GROUPS_FAILED)
    // Favorites come next, at depth 0, under "fav:" keys. The same room can therefore also appear
    // in its folder, and only this copy shows the star.
    favoriteCatalogRooms(catalog).forEach { room ->
        val open = target(room) ?: return@forEach
        rows += BackofficeTreeRoomRow("fav:${room.id}", 0, open, mention(open), dimmed = false, inFavorites = true)
    }
    // The root is the first group with no parent, an unknown parent, or itself as parent. It and
    // its siblings become the top-level folders; with no groups, no folders are drawn.
    groups.firstOrNull { it.parentId == null || it.parentId !in known || it.parentId == it.id }
        ?.let { root -> catalogSiblingFolders(groups, root).forEach { addFolder(it, 0) } }
    // Catalog rooms outside any folder use an empty folder segment in their key, as in
    // "r::<room>".
    catalogRoomsInFolder(catalog, groups, null).forEach { addRoom(it, "r::${it.id}", 0, null, null, emptySet()) }
    // Joined Matrix rooms without a catalog entry are listed flat, except spaces.
    rooms.filter { it.catalog == null && !it.isSpace }.forEach { room ->
        rows += BackofficeTreeRoomRow("m:${room.id}", 0, room, mention(room), dimmed = false)
    }
    // The archive header is added on every pass, after all other tree rows, whether or not the
    // archive has loaded.
    rows += BackofficeTreeArchiveRow(expanded = archiveOpen, loading = archive.loading)
    if (archiveOpen) {
        val held = archive.archive
        // A failure wins over any held data. A null archive, meaning not loaded yet, adds nothing
        // below the header while it loads. An archive with no groups and no rooms shows the empty
        // notice.
        when {
            archive.failed -> rows += BackofficeTreeNoticeRow("n:archive", 1, BackofficeTreeNotice.ARCHIVE_FAILED)
            held == null -> Unit
            held.groups.isEmpty() && held.rooms.isEmpty() ->
                rows += BackofficeTreeNoticeRow("n:archive", 1, BackofficeTreeNotice.ARCHIVE_EMPTY)
            else -> {
                // Only top archived folders are listed, flat at depth 1. They are always closed
                // with no content, so clicking them never toggles.
                held.groups.filter { isArchiveTopGroup(it, held.groups) }.forEach { group ->
                    rows += BackofficeTreeFolderRow(
                        "ag:${group.id}", 1, "ag:${group.id}", group.name, expanded = false,
                        unreadCount = 0, hasMention = false, icon = group.icon, hasContent = false,
                    )
                }
                // Each archived room is marked archived before conversion. Its row is dimmed and
                // carries no mention; rooms with no open target are skipped.
                held.rooms.forEach { room ->
                    val open = room.copy(isArchived = true).toOpenTarget() ?: return@forEach
                    rows += BackofficeTreeRoomRow("a:${room.id}", 1, open, hasMention = false, dimmed = true)
                }
            }
        }
    }
    return rows
}

/**
 * The rooms pane as a tree of the catalog: folders fold and unfold, a room opens with a click
 * (with [onOpenRoomBeside], a double click opens it beside the main one), and a right click opens
 * the catalog menu of the row. With a [query] the tree gives way to the matching rooms.
 */
@Composable
internal fun BackofficeCatalogTree(
    viewState: MatrixVMState,
    catalog: BackofficeCatalogController,
    query: String,
    selectedRoomId: String?,
    onOpenRoom: (MatrixRoom) -> Unit,
    onOpenRoomBeside: ((MatrixRoom) -> Unit)?,
    extraRoomEntries: @Composable (MatrixRoom) -> List<CatalogMenuEntry>,
    onLoadArchive: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Folded keys live only in this composition (`remember`, not saved state), so leaving the
    // screen expands everything again.
    var collapsed by remember { mutableStateOf(emptySet<String>()) }
    var archiveOpen by remember { mutableStateOf(false) }
    // Draft ids come from the controller's flow. They only affect the draft mark, not the row
    // list.
    val drafts by catalog.draftRoomIds.collectAsState()
    val clipboard = LocalClipboardManager.current
    // Rows are rebuilt only when the view state, the folded set, the archive flag or the query
    // change.
    val rows = remember(viewState, collapsed, archiveOpen, query) {
        // Any non-blank query replaces the tree with a flat list under "s:" keys at depth 0.
        // Folding is ignored here, and a mention needs only `highlightCount > 0`, unlike `mention`
        // in the tree.
        if (query.isNotBlank()) {
            backofficeSearchRooms(viewState.rooms, query) { room -> backofficeGroupPaths(room, viewState.backofficeGroups) }
                .map { BackofficeTreeRoomRow("s:${it.id}", 0, it, hasMention = it.highlightCount > 0, dimmed = false) }
        } else {
            backofficeTreeRows(
                rooms = viewState.rooms,
                catalog = viewState.backofficeRooms,
                groups = viewState.backofficeGroups,
                collapsed = collapsed,
                groupsFailed = viewState.backofficeGroupsFailed,
                archiveOpen = archiveOpen,
                archive = BackofficeTreeArchiveState(viewState.isArchiveLoading, viewState.archiveFailed, viewState.backofficeArchive),
            )
        }
    }
    // One toggle serves both folders and topics because their keys carry different prefixes ("f:"
    // and "t:").
    fun toggle(key: String) {
        collapsed = if (key in collapsed) collapsed - key else collapsed + key
    }
    val listState = rememberLazyListState()
    Box(modifier) {
        LazyColumn(Modifier.fillMaxSize(), state = listState) {
            // Row keys double as lazy-list keys, which Compose requires to be unique; the prefixes
            // keep the blocks apart. The folder menu takes the group id after the first colon, so
            // both "f:g1" and "ag:g1" give "g1", and the "ag:" prefix selects the archived-folder
            // entries.
            items(rows.size, key = { rows[it].key }) { index ->
                when (val row = rows[index]) {
                    is BackofficeTreeFolderRow -> CatalogContextMenuHost(
                        entries = {
                            val groupId = row.key.substringAfter(':')
                            if (row.key.startsWith("ag:")) catalogArchivedFolderMenuEntries(catalog, groupId)
                            else catalogFolderMenuEntries(catalog, groupId)
                        },
                    ) {
                        // The click toggles only when the folder has content. For archived
                        // folders, which never have content, the click therefore does nothing.
                        TreeFolderRow(row) { if (row.hasContent) toggle(row.expansionKey) }
                    }
                    is BackofficeTreeRoomRow -> CatalogContextMenuHost(
                        entries = {
                            val matrixId = row.room.matrixRoomId ?: row.room.id
                            catalogRoomMenuEntries(
                                controller = catalog,
                                room = row.room,
                                row = row,
                                onOpen = { onOpenRoom(row.room) },
                                onCopyLink = { clipboard.setText(AnnotatedString("https://matrix.to/#/$matrixId")) },
                            ) + if (row.room.catalog?.isArchived == true) emptyList() else extraRoomEntries(row.room)
                        },
                    ) {
                        // Selection and draft checks use the Matrix room id, falling back to the
                        // row's own id. Dimmed (archived) rows ignore both click and double click,
                        // and a double click exists only when `onOpenRoomBeside` is given. The
                        // menu's copied link uses the same id, and archived catalog rooms get no
                        // extra entries.
                        TreeRoomRow(
                            row = row,
                            selected = (row.room.matrixRoomId ?: row.room.id) == selectedRoomId,
                            hasDraft = row.room.id in drafts || (row.room.matrixRoomId ?: row.room.id) in drafts,
                            highlight = query.trim().takeIf { it.isNotEmpty() },
                            onClick = { if (!row.dimmed) onOpenRoom(row.room) },
                            onDoubleClick = onOpenRoomBeside?.takeIf { !row.dimmed }?.let { beside -> { beside(row.room) } },
                            onToggleTopics = row.topicsKey?.let { key -> { toggle(key) } },
                        )
                    }
                    is BackofficeTreeArchiveRow -> TreeArchiveRow(row) {
                        // The archive is requested only on opening and only while nothing is held.
                        // After a failed load that left no archive, each reopen asks again. The
                        // open flag flips either way.
                        if (!archiveOpen && viewState.backofficeArchive == null) onLoadArchive()
                        archiveOpen = !archiveOpen
                    }
                    is BackofficeTreeNoticeRow -> TreeNoticeRow(row)
                }
            }
        }
        // The scrollbar shares the list state and overlays the right edge of the list.
        BackofficeVerticalScrollbar(listState, Modifier.align(Alignment.CenterEnd).fillMaxHeight())
    }
}

/**
 * The start padding grows by `TREE_INDENT_DP` per level: depth 1 gives 12 + 16 = 28dp.
 */
private fun Modifier.treeIndent(depth: Int) =
    padding(start = (12 + depth * TREE_INDENT_DP).dp, end = 12.dp, top = 8.dp, bottom = 8.dp)

/**
 * The fallback icon reflects both whether the folder has content and whether it is open.
 */
@Composable
private fun TreeFolderRow(row: BackofficeTreeFolderRow, onToggle: () -> Unit) {
    Row(
        Modifier.fillMaxWidth().clickable(onClick = onToggle).treeIndent(row.depth),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        CatalogGroupPicture(row.icon, 16.dp, fallback = CatalogTreeIcons.folderState(row.hasContent, row.expanded))
        Text(
            row.name,
            modifier = Modifier.weight(1f),
            color = SuperAppTheme.colors.textPrimary,
            fontWeight = FontWeight.Medium,
            fontSize = 14.sp,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
        // A folded folder carries the unread count of what it hides.
        if (!row.expanded) MatrixBadge(row.unreadCount, color = if (row.hasMention) SuperAppTheme.colors.danger else SuperAppTheme.colors.success)
    }
}

/**
 * The whole row answers to click and double click, while the leading glyph is a separate target
 * for folding topics.
 */
@Composable
private fun TreeRoomRow(
    row: BackofficeTreeRoomRow,
    selected: Boolean,
    hasDraft: Boolean,
    highlight: String?,
    onClick: () -> Unit,
    onDoubleClick: (() -> Unit)?,
    onToggleTopics: (() -> Unit)?,
) {
    val room = row.room
    val catalogRoom = room.catalog
    // The expanded flag is passed only for rooms that have topics; otherwise null is passed, so
    // the glyph does not suggest a fold.
    val glyph = CatalogTreeIcons.roomState(room.isThread, row.topicsExpanded.takeIf { row.topicsKey != null })
    Row(
        Modifier
            .fillMaxWidth()
            .background(if (selected) SuperAppTheme.brandSoft else Color.Transparent)
            .combinedClickable(onClick = onClick, onDoubleClick = onDoubleClick)
            .treeIndent(row.depth),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // The glyph gets its own click handler only when `onToggleTopics` is set. Without one, a
        // tap on the glyph falls through to the row's open action.
        val glyphModifier = Modifier.size(16.dp).let { if (onToggleTopics != null) it.clickable(onClick = onToggleTopics) else it }
        // A catalog icon takes precedence over the generic glyph, drawn in the room's type and
        // secret mode.
        if (catalogRoom?.icon != null) {
            CatalogRoomIcon(catalogRoom.icon, backofficeRoomMode(catalogRoom.type, catalogRoom.secret), glyphModifier, dimmed = row.dimmed)
        } else {
            Icon(glyph, contentDescription = null, modifier = glyphModifier, tint = SuperAppTheme.elementSub)
        }
        row.relation?.let { CatalogRelationGlyph(it) }
        // With a search query, the matched text is marked inside the name; otherwise the name is
        // plain.
        val name = if (highlight != null) catalogHighlighted(room.name, highlight) else AnnotatedString(room.name)
        Text(
            name,
            modifier = Modifier.weight(1f),
            color = if (row.dimmed) SuperAppTheme.elementSub else SuperAppTheme.colors.textPrimary,
            fontWeight = if (room.unreadCount > 0) FontWeight.SemiBold else FontWeight.Normal,
            fontSize = 14.sp,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
        // The draft mark, pending-request badge and favorite star sit between the name and the
        // unread badge; a room outside the catalog passes 0 pending requests.
        if (hasDraft) CatalogDraftMark()
        CatalogPendingBadge(catalogRoom?.pendingRequests ?: 0)
        if (row.inFavorites) Icon(Icons.Rounded.Star, contentDescription = null, modifier = Modifier.size(14.dp), tint = SuperAppTheme.colors.warning)
        // The unread badge turns to the danger colour when the row has a mention.
        MatrixBadge(room.unreadCount, color = if (row.hasMention) SuperAppTheme.colors.danger else SuperAppTheme.colors.success)
    }
}

/**
 * The archive header always shows an open or closed folder icon, with an ellipsis after the title
 * while the archive loads.
 */
@Composable
private fun TreeArchiveRow(row: BackofficeTreeArchiveRow, onToggle: () -> Unit) {
    Row(
        Modifier.fillMaxWidth().clickable(onClick = onToggle).treeIndent(row.depth),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Icon(CatalogTreeIcons.folderState(hasContent = true, expanded = row.expanded), contentDescription = null, tint = SuperAppTheme.elementSub)
        Text(
            stringResource(Res.string.bo_cat_archive_folder) + if (row.loading) " …" else "",
            color = SuperAppTheme.elementSub,
            fontWeight = FontWeight.Medium,
            fontSize = 14.sp,
        )
    }
}

/**
 * The `when` covers all three notices. The empty-archive notice is grey, and both failure notices
 * use the danger colour.
 */
@Composable
private fun TreeNoticeRow(row: BackofficeTreeNoticeRow) {
    val text = when (row.notice) {
        BackofficeTreeNotice.GROUPS_FAILED -> Res.string.bo_tree_notice_groups_failed
        BackofficeTreeNotice.ARCHIVE_FAILED -> Res.string.bo_tree_notice_archive_failed
        BackofficeTreeNotice.ARCHIVE_EMPTY -> Res.string.bo_tree_notice_archive_empty
    }
    Text(
        stringResource(text),
        modifier = Modifier.fillMaxWidth().treeIndent(row.depth),
        color = if (row.notice == BackofficeTreeNotice.ARCHIVE_EMPTY) SuperAppTheme.elementSub else SuperAppTheme.colors.danger,
        fontSize = 13.sp,
    )
}
