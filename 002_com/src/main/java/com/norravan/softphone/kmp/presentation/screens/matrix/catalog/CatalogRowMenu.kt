/*
 * Shows context menus for the backoffice catalog tree and builds their entries.
 * CatalogContextMenuHost wraps a row and stores an anchor offset. A secondary click sets it on
 * desktop, a long press sets it elsewhere, and a positive openSerial sets it from the keyboard.
 * While the anchor is set, the host shows a Popup of the entries its lambda returns. The room,
 * folder and archived-folder builders read permissions, snapshot state and slots from
 * BackofficeCatalogController and return Action and Divider entries. Each click either calls a
 * controller method directly or opens a CatalogDialog through controller.open.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix.catalog

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Add
import androidx.compose.material.icons.rounded.Archive
import androidx.compose.material.icons.rounded.ArrowDownward
import androidx.compose.material.icons.rounded.ArrowUpward
import androidx.compose.material.icons.rounded.CreateNewFolder
import androidx.compose.material.icons.rounded.DeleteForever
import androidx.compose.material.icons.rounded.DoneAll
import androidx.compose.material.icons.rounded.Edit
import androidx.compose.material.icons.rounded.Link
import androidx.compose.material.icons.rounded.PersonAdd
import androidx.compose.material.icons.rounded.Restore
import androidx.compose.material.icons.rounded.Star
import androidx.compose.material.icons.rounded.StarBorder
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.input.pointer.isSecondaryPressed
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties

import com.norravan.softphone.core.model.matrix.BackofficeMatrixRoom
import com.norravan.softphone.core.model.matrix.MatrixRoom
import com.norravan.softphone.kmp.platform.isDesktop
import com.norravan.softphone.kmp.presentation.screens.matrix.BackofficeMenuItem
import com.norravan.softphone.kmp.presentation.screens.matrix.BackofficeTreeRoomRow
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.cardSurface
import com.norravan.superapp.designsystem.rowDivider

import kotlin.math.roundToInt

import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.backoffice_ws_open
import torbeto.composeapp.generated.resources.bo_cat_archive
import torbeto.composeapp.generated.resources.bo_cat_edit
import torbeto.composeapp.generated.resources.bo_cat_favorite_add
import torbeto.composeapp.generated.resources.bo_cat_favorite_move_down
import torbeto.composeapp.generated.resources.bo_cat_favorite_move_up
import torbeto.composeapp.generated.resources.bo_cat_favorite_remove
import torbeto.composeapp.generated.resources.bo_cat_mark_read
import torbeto.composeapp.generated.resources.bo_cat_members
import torbeto.composeapp.generated.resources.bo_cat_mute
import torbeto.composeapp.generated.resources.bo_cat_purge
import torbeto.composeapp.generated.resources.bo_cat_requests_menu
import torbeto.composeapp.generated.resources.bo_cat_restore
import torbeto.composeapp.generated.resources.bo_cat_room_create
import torbeto.composeapp.generated.resources.bo_cat_topic_add_to_room
import torbeto.composeapp.generated.resources.bo_cat_topic_create
import torbeto.composeapp.generated.resources.bo_cat_topic_move
import torbeto.composeapp.generated.resources.bo_cat_topic_remove_from_room
import torbeto.composeapp.generated.resources.bo_cat_topics_manage
import torbeto.composeapp.generated.resources.bo_cat_unmute
import torbeto.composeapp.generated.resources.bo_grp_create
import torbeto.composeapp.generated.resources.bo_grp_manage
import torbeto.composeapp.generated.resources.bo_grp_move
import torbeto.composeapp.generated.resources.bo_grp_share_remove
import torbeto.composeapp.generated.resources.bo_hook_menu
import torbeto.composeapp.generated.resources.bo_tree_folder_move_down
import torbeto.composeapp.generated.resources.bo_tree_folder_move_up
import torbeto.composeapp.generated.resources.bo_tree_move_down
import torbeto.composeapp.generated.resources.bo_tree_move_up
import torbeto.composeapp.generated.resources.matrix_action_copy_link

import org.jetbrains.compose.resources.stringResource

/**
 * Lower bound for the popup width; rows with longer labels widen the whole menu past it.
 */
private const val MENU_MIN_WIDTH_DP = 220

private const val MENU_ELEVATION_DP = 8

/**
 * Horizontal part of the keyboard anchor, in pixels from the host's top-left corner, because it
 * goes through the same Offset-to-IntOffset rounding as pointer positions.
 */
private const val MENU_KEY_OFFSET_X = 40f

/**
 * Vertical part of the keyboard anchor, in pixels like MENU_KEY_OFFSET_X.
 */
private const val MENU_KEY_OFFSET_Y = 24f

/**
 * Hosts a row's context menu: entries is only called while the menu is open, so labels and
 * permission checks run only then, and a click closes the menu before running the action.
 */
@Composable
fun CatalogContextMenuHost(
    entries: @Composable () -> List<CatalogMenuEntry>,
    modifier: Modifier = Modifier,
    openSerial: Int = 0,
    content: @Composable () -> Unit,
) {
    // Null means the menu is closed; a non-null value is the popup's top-left position in pixels,
    // local to the host Box.
    val anchor = remember { mutableStateOf<Offset?>(null) }
    // A keyboard-opened menu anchors at a fixed local offset.
    LaunchedEffect(openSerial) { if (openSerial > 0) anchor.value = Offset(MENU_KEY_OFFSET_X, MENU_KEY_OFFSET_Y) }
    // Desktop opens the menu by secondary click, other platforms by long press; both write the
    // touch position into anchor.
    val trigger = if (isDesktop()) {
        // The Unit key keeps one gesture loop for the modifier's lifetime; it can capture anchor
        // because that state object is remembered and never replaced.
        Modifier.pointerInput(Unit) {
            awaitPointerEventScope {
                // A secondary-button press opens the menu where it was clicked.
                while (true) {
                    // Events are read without being consumed, so the wrapped content still
                    // receives its own clicks.
                    val event = awaitPointerEvent()
                    if (event.type == PointerEventType.Press && event.buttons.isSecondaryPressed) {
                        // The first change's position is already local to this Box, matching the
                        // coordinate space Popup uses for its offset.
                        anchor.value = event.changes.first().position
                    }
                }
            }
        }
    } else {
        // The long-press offset is local to the Box, so it can be used as the popup offset
        // unchanged.
        Modifier.pointerInput(Unit) { detectTapGestures(onLongPress = { anchor.value = it }) }
    }
    // TopStart alignment makes the Popup offset count from the Box's top-left corner, the same
    // origin as the pointer positions.
    Box(modifier = modifier.then(trigger), contentAlignment = Alignment.TopStart) {
        content()
        val pos = anchor.value
        if (pos != null) {
            val items = entries()
            // An empty entry list shows no popup at all.
            if (items.isNotEmpty()) {
                // Dismissing by an outside tap or back press clears anchor, which closes the menu;
                // focusable lets the popup take key input.
                Popup(
                    offset = IntOffset(pos.x.roundToInt(), pos.y.roundToInt()),
                    onDismissRequest = { anchor.value = null },
                    properties = PopupProperties(focusable = true),
                ) {
                    Surface(
                        shape = RoundedCornerShape(8.dp),
                        color = SuperAppTheme.cardSurface,
                        shadowElevation = MENU_ELEVATION_DP.dp,
                        border = BorderStroke(1.dp, SuperAppTheme.rowDivider),
                    ) {
                        // IntrinsicSize.Max sizes the column to its widest item, so every row and
                        // divider spans the same width, at least MENU_MIN_WIDTH_DP.
                        Column(modifier = Modifier.width(IntrinsicSize.Max).widthIn(min = MENU_MIN_WIDTH_DP.dp).padding(vertical = 4.dp)) {
                            items.forEach { row ->
                                when (row) {
                                    CatalogMenuEntry.Divider -> HorizontalDivider(color = SuperAppTheme.rowDivider)
                                    is CatalogMenuEntry.Action -> BackofficeMenuItem(row.icon, row.label) {
                                        // Clearing anchor first closes the popup before the action
                                        // runs, so a dialog opened by onClick does not appear
                                        // under a still-open menu.
                                        anchor.value = null
                                        row.onClick()
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}

/** Where a room sits among the favorites, or null when it isn't one. */
internal fun favoriteSlotOf(rooms: List<BackofficeMatrixRoom>, catalogRoomId: String): FavoriteSlot? {
    val ids = favoriteCatalogRooms(rooms).map { it.id }
    val index = ids.indexOf(catalogRoomId)
    if (index < 0) return null
    // Example: favorite ids [a, b, c]; for b the index is 1, so both moves are allowed; for c only
    // up; a lone favorite can move neither way.
    return FavoriteSlot(canMoveUp = index > 0, canMoveDown = index < ids.lastIndex)
}

/**
 * Builds a room's menu top to bottom. Open and copy link come first. Archived rooms then get only
 * restore and purge. Other rooms get read and mute state, favorites and ordering, editing and
 * members, topics, and finally removal and archiving, with dividers between the groups.
 */
@Composable
internal fun catalogRoomMenuEntries(
    controller: BackofficeCatalogController,
    room: MatrixRoom,
    row: BackofficeTreeRoomRow?,
    onOpen: () -> Unit,
    onCopyLink: () -> Unit,
): List<CatalogMenuEntry> {
    val entries = mutableListOf<CatalogMenuEntry>()
    // Every room can be opened and linked, whether it is in the catalog or not.
    entries += CatalogMenuEntry.Action(stringResource(Res.string.backoffice_ws_open), null, onOpen)
    entries += CatalogMenuEntry.Action(stringResource(Res.string.matrix_action_copy_link), Icons.Rounded.Link, onCopyLink)
    // A room without catalog data gets only the open and copy-link entries.
    val catalog = room.catalog ?: return entries
    val actions = catalogActionsOf(catalog, controller.permissions)
    // Read, mute and notification actions use matrixRoomId, falling back to the room's own id when
    // it is null.
    val matrixId = room.matrixRoomId ?: room.id
    if (catalog.isArchived) {
        // Restore and purge are offered only when archivedWith is null and the matching permission
        // is set.
        val archivedByMe = catalog.archivedWith == null
        if (actions.canRestore && archivedByMe) {
            entries += CatalogMenuEntry.Divider
            entries += CatalogMenuEntry.Action(stringResource(Res.string.bo_cat_restore), Icons.Rounded.Restore) {
                controller.restoreFromMenu(catalog)
            }
        }
        if (actions.canPurge && archivedByMe) {
            entries += CatalogMenuEntry.Action(stringResource(Res.string.bo_cat_purge), Icons.Rounded.DeleteForever) {
                controller.open(CatalogDialog.Purge(catalog))
            }
        }
        // Archived rooms end here, so no later entry (mute, favorites, edit, archive) is shown for
        // them.
        return entries
    }
    entries += CatalogMenuEntry.Divider
    if (room.unreadCount > 0) {
        entries += CatalogMenuEntry.Action(stringResource(Res.string.bo_cat_mark_read), Icons.Rounded.DoneAll) {
            controller.markRead(matrixId)
        }
    }
    // The mute label reflects isMuted at composition time; the click toggles whatever state the
    // controller then holds.
    val muted = controller.isMuted(matrixId)
    entries += CatalogMenuEntry.Action(
        label = stringResource(if (muted) Res.string.bo_cat_unmute else Res.string.bo_cat_mute),
        icon = null,
        onClick = { controller.toggleMute(matrixId) },
    )
    // Notification settings for this room.
    entries += roomNotificationMenuEntries(matrixId)
    // A room counts as a favorite exactly when favoriteSortKey is non-null, which picks both the
    // label and the filled or outlined star.
    if (actions.canToggleFavorite) {
        val favorite = catalog.favoriteSortKey != null
        entries += CatalogMenuEntry.Action(
            label = stringResource(if (favorite) Res.string.bo_cat_favorite_remove else Res.string.bo_cat_favorite_add),
            icon = if (favorite) Icons.Rounded.Star else Icons.Rounded.StarBorder,
        ) { controller.toggleFavorite(catalog.id) }
    }
    // Favorites are reordered with up/down arrows.
    if (row != null && row.inFavorites) {
        // The position comes from the controller's current snapshot; a null slot (room not found
        // among favorites) yields no arrows.
        val slot = favoriteSlotOf(controller.snapshot().rooms, catalog.id)
        if (slot?.canMoveUp == true) {
            entries += CatalogMenuEntry.Action(
                stringResource(Res.string.bo_cat_favorite_move_up), Icons.Rounded.ArrowUpward,
            ) { controller.moveFavoriteBy(catalog.id, -1) }
        }
        if (slot?.canMoveDown == true) {
            entries += CatalogMenuEntry.Action(
                stringResource(Res.string.bo_cat_favorite_move_down), Icons.Rounded.ArrowDownward,
            ) { controller.moveFavoriteBy(catalog.id, 1) }
        }
    }
    // Reorders the room inside the folder it is shown in.
    val placement = row?.placement
    if (placement != null) {
        // Moves are by one step: -1 swaps with the room above, 1 with the room below, as allowed
        // by the slot flags.
        val slot = controller.roomSlot(catalog.id, placement.folderId)
        if (slot?.canMoveUp == true) {
            entries += CatalogMenuEntry.Action(
                stringResource(Res.string.bo_tree_move_up), Icons.Rounded.ArrowUpward,
            ) { controller.moveRoomBy(catalog.id, placement.folderId, -1) }
        }
        if (slot?.canMoveDown == true) {
            entries += CatalogMenuEntry.Action(
                stringResource(Res.string.bo_tree_move_down), Icons.Rounded.ArrowDownward,
            ) { controller.moveRoomBy(catalog.id, placement.folderId, 1) }
        }
    }
    // Moves the room to another place, using its latest known state.
    val groups = controller.snapshot().groups
    // The controller's current copy of the room is preferred over the one carried by the row, and
    // is used for moving and removal from a group.
    val liveRoom = controller.roomById(catalog.id) ?: catalog
    // Moving needs group management, a folder placement and canMoveRoomPlace to accept the room,
    // its folder and the current groups.
    if (controller.groups != null && placement != null &&
        canMoveRoomPlace(liveRoom, placement.folderId, groups)) {
        entries += CatalogMenuEntry.Action(stringResource(Res.string.bo_grp_move), null) {
            controller.open(CatalogDialog.MoveRoomPlace(liveRoom, placement.folderId))
        }
    }
    entries += CatalogMenuEntry.Divider
    entries += CatalogMenuEntry.Action(stringResource(Res.string.bo_cat_edit), Icons.Rounded.Edit) {
        controller.open(CatalogDialog.RoomForm(catalog))
    }
    if (actions.canManageRequests) {
        // A null pending count is treated as 0; with 3 pending the label becomes the base text
        // plus " (3)".
        val pending = catalog.pendingRequests ?: 0
        val label = if (pending > 0) {
            stringResource(Res.string.bo_cat_requests_menu) + " ($pending)"
        } else {
            stringResource(Res.string.bo_cat_requests_menu)
        }
        entries += CatalogMenuEntry.Action(label, Icons.Rounded.PersonAdd) {
            controller.open(CatalogDialog.Members(catalog))
        }
    } else if (catalog.isMemberOf) {
        // Any member may inspect the roster, even a plain one.
        entries += CatalogMenuEntry.Action(stringResource(Res.string.bo_cat_members), null) {
            controller.open(CatalogDialog.Members(catalog))
        }
    }
    // canManageWebhooks is nullable, so only an explicit true shows the entry, and only when a
    // webhooks manager exists.
    if (controller.webhooks != null && catalog.canManageWebhooks == true) {
        entries += CatalogMenuEntry.Action(stringResource(Res.string.bo_hook_menu), null) {
            controller.open(CatalogDialog.Webhooks(catalog))
        }
    }
    // This room may have subtopics of its own.
    if (actions.canCreateTopic) {
        entries += CatalogMenuEntry.Action(stringResource(Res.string.bo_cat_topic_create), Icons.Rounded.Add) {
            controller.open(CatalogDialog.CreateTopic(catalog))
        }
    }
    if (actions.canManageTopics) {
        entries += CatalogMenuEntry.Action(stringResource(Res.string.bo_cat_topics_manage), null) {
            controller.open(CatalogDialog.ManageTopics(catalog))
        }
    }
    if (actions.canMoveTopic) {
        entries += CatalogMenuEntry.Action(stringResource(Res.string.bo_cat_topic_add_to_room), null) {
            controller.open(CatalogDialog.AddTopic(catalog))
        }
        // A topic shown under the room it was added to is removed from that room;
        // otherwise it is moved.
        val addedUnder = row?.addedUnder
        // addedUnder is passed as the room to remove the topic from; without it the entry opens
        // the move dialog instead.
        if (addedUnder == null) {
            entries += CatalogMenuEntry.Action(
                stringResource(Res.string.bo_cat_topic_move), null,
            ) { controller.open(CatalogDialog.MoveTopic(catalog)) }
        } else {
            entries += CatalogMenuEntry.Action(stringResource(Res.string.bo_cat_topic_remove_from_room), null) {
                controller.removeTopicFromRoom(catalog.id, addedUnder)
            }
        }
    }
    // The group this room can be taken out of, when it is shared there.
    val removeTargetGroup = if (controller.groups != null) {
        removableShareGroup(liveRoom, placement?.folderId, groups)
    } else {
        null
    }
    // The divider is added only if at least one entry follows it, so the menu never ends with a
    // lone divider.
    if (removeTargetGroup != null || actions.canArchive) {
        entries += CatalogMenuEntry.Divider
    }
    if (removeTargetGroup != null) {
        entries += CatalogMenuEntry.Action(stringResource(Res.string.bo_grp_share_remove), null) {
            controller.open(CatalogDialog.RemoveFromGroup(liveRoom, removeTargetGroup))
        }
    }
    if (actions.canArchive) {
        entries += CatalogMenuEntry.Action(stringResource(Res.string.bo_cat_archive), Icons.Rounded.Archive) {
            controller.open(CatalogDialog.Archive(catalog))
        }
    }
    return entries
}

/**
 * Builds a folder's menu: create room first, then group creation, reorder arrows, moving, and the
 * management block. Notification entries are appended at the end. A null groupId returns an empty
 * list, so the host shows no menu.
 */
@Composable
internal fun catalogFolderMenuEntries(
    controller: BackofficeCatalogController,
    groupId: String?,
): List<CatalogMenuEntry> {
    if (groupId == null) return emptyList()
    val slot = controller.folderSlot(groupId)
    val group = controller.groupById(groupId)
    val manageGroups = controller.groups != null
    // Labels are resolved in composable scope, outside the click lambdas.
    val upId = stringResource(Res.string.bo_tree_folder_move_up)
    val downId = stringResource(Res.string.bo_tree_folder_move_down)
    // These *Id values hold resolved label text, not resource ids.
    val createGroupId = stringResource(Res.string.bo_grp_create)
    val moveId = stringResource(Res.string.bo_grp_move)
    val manageId = stringResource(Res.string.bo_grp_manage)
    val editId = stringResource(Res.string.bo_cat_edit)
    val archiveId = stringResource(Res.string.bo_cat_archive)
    val createId = stringResource(Res.string.bo_cat_room_create)
    return buildList {
        add(CatalogMenuEntry.Action(createId, Icons.Rounded.Add) {
            // The form opens with no existing room and with this folder's id, so a new room is
            // created in this folder.
            controller.open(CatalogDialog.RoomForm(editing = null, groupId = groupId))
        })
        if (manageGroups) {
            add(CatalogMenuEntry.Action(createGroupId, Icons.Rounded.CreateNewFolder) {
                controller.open(CatalogDialog.GroupForm(editing = null, parentId = groupId))
            })
        }
        if (slot?.canMoveUp == true) {
            add(CatalogMenuEntry.Action(upId, Icons.Rounded.ArrowUpward) { controller.moveFolderBy(groupId, -1) })
        }
        if (slot?.canMoveDown == true) {
            add(CatalogMenuEntry.Action(downId, Icons.Rounded.ArrowDownward) { controller.moveFolderBy(groupId, 1) })
        }
        // Moving needs both the group object and canMoveFolder's approval against the current
        // snapshot's groups.
        if (manageGroups && group != null && canMoveFolder(controller.snapshot().groups, groupId)) {
            add(CatalogMenuEntry.Action(moveId, null) { controller.open(CatalogDialog.MoveGroup(group)) })
        }
        // Manage, edit and archive share one condition and appear together after a divider.
        if (manageGroups && group != null && group.canManage) {
            add(CatalogMenuEntry.Divider)
            add(CatalogMenuEntry.Action(manageId, null) { controller.open(CatalogDialog.ManageGroup(group)) })
            add(CatalogMenuEntry.Action(editId, Icons.Rounded.Edit) { controller.open(CatalogDialog.GroupForm(group)) })
            add(CatalogMenuEntry.Action(archiveId, Icons.Rounded.Archive) { controller.open(CatalogDialog.ArchiveGroup(group)) })
        }
    }.plus(folderNotificationMenuEntries(groupId))
}

/**
 * Builds the menu for an archived folder. It returns entries only for a top archived group, and
 * only when a groups manager exists. Otherwise it returns an empty list, which suppresses the
 * menu.
 */
@Composable
internal fun catalogArchivedFolderMenuEntries(
    controller: BackofficeCatalogController,
    groupId: String,
): List<CatalogMenuEntry> {
    val groups = controller.groups
    val archive = controller.snapshot().archive
    // A missing archive gives an empty list, so group is null and the menu is empty.
    val archivedGroups = archive?.groups.orEmpty()
    val group = archivedGroups.firstOrNull { it.id == groupId }
    val topId = stringResource(Res.string.bo_cat_restore)
    val purgeId = stringResource(Res.string.bo_cat_purge)
    return if (groups != null && group != null && isArchiveTopGroup(group, archivedGroups)) {
        buildList {
            if (group.canManage) {
                // Restore calls the groups manager directly with no confirmation, while purge
                // below goes through a dialog.
                add(CatalogMenuEntry.Action(topId, Icons.Rounded.Restore) { groups.restore(group) })
            }
            if (group.canPurge) {
                add(CatalogMenuEntry.Action(purgeId, Icons.Rounded.DeleteForever) {
                    controller.open(CatalogDialog.PurgeGroup(group))
                })
            }
        }
    } else {
        emptyList()
    }
}
