package com.norravan.softphone.kmp.presentation.screens.matrix.catalog

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import com.norravan.softphone.core.model.matrix.BackofficeMatrixRoom
import com.norravan.softphone.core.model.matrix.BackofficeRoomGroup
import com.norravan.superapp.designsystem.components.ButtonPrimary
import com.norravan.superapp.designsystem.components.KitSearchField
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.bo_cat_done
import torbeto.composeapp.generated.resources.bo_cat_move_from_to
import torbeto.composeapp.generated.resources.bo_cat_move_where
import torbeto.composeapp.generated.resources.bo_grp_move_first
import torbeto.composeapp.generated.resources.bo_grp_move_search
import torbeto.composeapp.generated.resources.bo_grp_shared_everyone
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.stringResource

@Composable
private fun ColumnScope.CatalogMoveDialogBody(
    targets: List<GroupMoveTarget>,
    queryState: MutableState<String>,
    pickedState: MutableState<GroupMoveTarget?>,
    busyState: MutableState<Boolean>,
    failureState: MutableState<CatalogFailure?>,
    subjectName: String,
    fromTitle: String,
    consequence: StringResource,
) {
    CatalogFieldLabel(stringResource(Res.string.bo_cat_move_where))
    KitSearchField(
        value = readMoveQuery(queryState),
        onValueChange = { value -> writeMoveQuery(queryState, value) },
        placeholder = stringResource(Res.string.bo_grp_move_search),
    )
    // The list is disabled while a move is busy, so the picked target can't change under a running
    // move.
    GroupTargetList(
        targets = targets,
        selected = readPickedTarget(pickedState),
        enabled = !readMoveBusy(busyState),
        onPick = { target ->
            writePickedTarget(pickedState, target)
            writeMoveFailure(failureState, null)
        },
    )
    // The from/to preview and its consequences appear only once a target is picked.
    readPickedTarget(pickedState)?.let { target ->
        GroupPreviewFrame {
            CatalogEmphasis(stringResource(Res.string.bo_cat_move_from_to, subjectName, fromTitle, target.title))
            CatalogBulletList(
                listOf(stringResource(consequence), stringResource(Res.string.bo_grp_move_first)),
            )
        }
    }
    CatalogHint(stringResource(Res.string.bo_grp_shared_everyone))
    // The failure is shown beneath the shared-with-everyone hint and is cleared when a new target
    // is picked.
    readMoveFailure(failureState)?.let { failure ->
        CatalogHint(catalogFailureText(failure), bad = true)
    }
}

private fun readManageSnapshot(snapshot: State<CatalogSnapshot>): CatalogSnapshot = snapshot.value

private fun readManageView(view: MutableState<ManageGroupView>): ManageGroupView = view.value

private fun writeManageView(view: MutableState<ManageGroupView>, value: ManageGroupView) {
    view.value = value
}

private fun readManageQuery(query: MutableState<String>): String = query.value

private fun writeManageQuery(query: MutableState<String>, value: String) {
    query.value = value
}

private fun readAddingRoomId(addingRoomId: MutableState<String?>): String? = addingRoomId.value

private fun writeAddingRoomId(addingRoomId: MutableState<String?>, value: String?) {
    addingRoomId.value = value
}

private fun readManageFailure(failure: MutableState<CatalogFailure?>): CatalogFailure? = failure.value

private fun writeManageFailure(failure: MutableState<CatalogFailure?>, value: CatalogFailure?) {
    failure.value = value
}

/**
 * Share one room into the group being managed via [operations].share. On success the
 * search query is cleared; on a rejected share the failure surfaces inline.
 * One add in flight at a time, so two shares can't interleave.
 */
private fun addRoomToGroup(
    scope: CoroutineScope,
    addingRoomId: MutableState<String?>,
    failure: MutableState<CatalogFailure?>,
    operations: CatalogGroupOperations,
    group: BackofficeRoomGroup,
    query: MutableState<String>,
    room: BackofficeMatrixRoom,
) {
    if (readAddingRoomId(addingRoomId) != null) return
    // The room id is set before launching, so a second tap that arrives before the coroutine runs
    // already sees the slot taken and returns.
    writeAddingRoomId(addingRoomId, room.id)
    // Clears any earlier rejection so a stale error isn't shown while the new share is pending.
    writeManageFailure(failure, null)
    scope.launch {
        val outcome = operations.share(group.id, room)
        // The slot is released before branching, so both Ok and Failed unlock further adds, Done
        // and dismissal.
        writeAddingRoomId(addingRoomId, null)
        when (outcome) {
            is CatalogResult.Ok -> writeManageQuery(query, "")
            is CatalogResult.Failed -> writeManageFailure(failure, outcome.failure)
        }
    }
}

// Dismissing is ignored while an add is still in flight.
private fun dismissManageGroupDialog(
    controller: BackofficeCatalogController,
    addingRoomId: MutableState<String?>,
) {
    if (readAddingRoomId(addingRoomId) == null) controller.closeDialog()
}

@Composable
private fun RowScope.ManageDoneButton(
    controller: BackofficeCatalogController,
    addingRoomId: MutableState<String?>,
) {
    ButtonPrimary(
        label = stringResource(Res.string.bo_cat_done),
        onClick = remember(controller) {
            { controller.closeDialog() }
        },
        enabled = readAddingRoomId(addingRoomId) == null,
    )
}
