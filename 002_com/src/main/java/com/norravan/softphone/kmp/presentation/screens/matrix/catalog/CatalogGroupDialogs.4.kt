package com.norravan.softphone.kmp.presentation.screens.matrix.catalog

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.bo_cat_folder_root
import torbeto.composeapp.generated.resources.bo_grp_move_shared_only
import torbeto.composeapp.generated.resources.bo_grp_move_title_group
import torbeto.composeapp.generated.resources.bo_grp_move_title_room
import torbeto.composeapp.generated.resources.bo_grp_move_with_content
import torbeto.composeapp.generated.resources.bo_grp_move_with_topics
import org.jetbrains.compose.resources.stringResource

// Dialog for moving a folder or a room place to another group; shows nothing when the
// controller offers no group operations.
@Composable
internal fun CatalogMoveDialog(
    controller: BackofficeCatalogController,
    subject: CatalogMoveSubject,
) {
    // Returns before any state is remembered, so nothing of this dialog is composed while group
    // operations are unavailable.
    val operations = controller.groups ?: return
    // Seeding with the current snapshot lets the first frame list targets before the flow emits.
    val snapshot by controller.snapshots.collectAsState(controller.snapshot())
    val scope = rememberCoroutineScope()

    val query = remember { mutableStateOf("") }
    val picked = remember { mutableStateOf<CatalogGroup?>(null) }
    val busy = remember { mutableStateOf(false) }
    val failure = remember { mutableStateOf<FailureMessage?>(null) }
    val rootTitle = stringResource(Res.string.bo_cat_folder_root)

    // Recomputed whenever the catalog, the subject, the search text or the root label changes, so
    // the list follows live edits.
    val targets =
        remember(snapshot.groups, snapshot.rooms, subject, query.value, rootTitle) {
            // The moving item is looked up again in the fresh snapshot; if it is no longer there,
            // the copy carried by the subject is used instead.
            when (subject) {
                is CatalogMoveSubject.Folder ->
                    folderMoveTargets(
                        groups = snapshot.groups,
                        moving = snapshot.groups.firstOrNull { it.id == subject.group.id } ?: subject.group,
                        query = query.value,
                        rootTitle = rootTitle,
                    )
                is CatalogMoveSubject.RoomPlace ->
                    roomPlaceMoveTargets(
                        room = snapshot.rooms.firstOrNull { it.id == subject.room.id } ?: subject.room,
                        sourceGroupId = subject.fromGroupId,
                        groups = snapshot.groups,
                        query = query.value,
                        rootTitle = rootTitle,
                    )
            }
        }
    val movingName =
        when (subject) {
            is CatalogMoveSubject.Folder -> subject.group.name
            is CatalogMoveSubject.RoomPlace -> subject.room.name
        }
    // A folder's current location is its parent group, while a room place's is the group it is
    // being moved from.
    val fromTitle =
        when (subject) {
            is CatalogMoveSubject.Folder ->
                groupPathTitle(subject.group.parentId, snapshot.groups, rootTitle)
            is CatalogMoveSubject.RoomPlace ->
                groupPathTitle(subject.fromGroupId, snapshot.groups, rootTitle)
        }
    // The warning shown depends on the subject: folders always get the content message, and room
    // places get one of two messages depending on whether the place is shared.
    val consequence =
        when (subject) {
            is CatalogMoveSubject.Folder -> Res.string.bo_grp_move_with_content
            is CatalogMoveSubject.RoomPlace ->
                if (isSharedPlace(subject.room, subject.fromGroupId)) {
                    Res.string.bo_grp_move_shared_only
                } else {
                    Res.string.bo_grp_move_with_topics
                }
        }
    CatalogDialogScaffold(
        title =
            stringResource(
                when (subject) {
                    is CatalogMoveSubject.Folder -> Res.string.bo_grp_move_title_group
                    is CatalogMoveSubject.RoomPlace -> Res.string.bo_grp_move_title_room
                },
            ) + ": " + movingName,
        onClose = { catalogMoveClose(controller, busy) },
        actions = {
            catalogMoveRowActions(
                controller,
                scope,
                subject,
                operations,
                busy,
                picked,
                failure,
                this,
            )
        },
    ) {
        catalogMoveBody(
            targets,
            query,
            picked,
            busy,
            failure,
            movingName,
            fromTitle,
            consequence,
            this,
        )
    }
}
