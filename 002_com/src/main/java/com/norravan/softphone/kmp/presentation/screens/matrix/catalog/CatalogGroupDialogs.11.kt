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
import com.norravan.superapp.designsystem.components.TextButton
import kotlinx.coroutines.launch
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.bo_cat_cancel
import torbeto.composeapp.generated.resources.bo_cat_move_confirm
import torbeto.composeapp.generated.resources.bo_grp_share_remove_message
import torbeto.composeapp.generated.resources.bo_grp_shared_everyone
import org.jetbrains.compose.resources.stringResource

@Suppress("LongParameterList")
private fun catalogRemoveFromGroupConfirm(
    scope: kotlinx.coroutines.CoroutineScope,
    busy: MutableState<Boolean>,
    failure: MutableState<CatalogFailure?>,
    operations: CatalogGroupOperations,
    group: BackofficeRoomGroup,
    room: BackofficeMatrixRoom,
    onDone: () -> Unit,
) {
    // Same single-flight guard as the move confirm.
    if (catalogRemoveBusy(busy)) return
    setCatalogRemoveBusy(busy, true)
    setCatalogRemoveFailure(failure, null)
    scope.launch {
        catalogRemoveFromGroupRun(operations, group, room, onDone, busy, failure)
    }
}

@Composable
private fun ColumnScope.CatalogRemoveFromGroupBody(
    room: BackofficeMatrixRoom,
    group: BackofficeRoomGroup,
    rootLabel: String,
    snapshot: State<CatalogSnapshot>,
    failureState: MutableState<CatalogFailure?>,
) {
    // Reading the snapshot state here recomposes the group path when the snapshot changes.
    val current = catalogRemoveSnapshot(snapshot)
    CatalogBodyText(
        stringResource(
            Res.string.bo_grp_share_remove_message,
            room.name,
            groupPathTitle(group.id, current.groups, rootLabel),
        ),
    )
    CatalogHint(stringResource(Res.string.bo_grp_shared_everyone))
    // The error hint appears only while a failure is set.
    catalogRemoveFailure(failureState)?.let { failure ->
        CatalogHint(catalogFailureText(failure), error = true)
    }
}

private fun catalogMoveSnapshotOf(snapshot: State<CatalogSnapshot>): CatalogSnapshot = snapshot.value

private fun catalogMoveQuery(query: MutableState<String>): String = query.value

private fun setCatalogMoveQuery(
    query: MutableState<String>,
    value: String,
) {
    query.value = value
}

private fun catalogMovePicked(picked: MutableState<GroupMoveTarget?>): GroupMoveTarget? = picked.value

private fun setCatalogMovePicked(
    picked: MutableState<GroupMoveTarget?>,
    value: GroupMoveTarget?,
) {
    picked.value = value
}

private fun catalogMoveBusy(busy: MutableState<Boolean>): Boolean = busy.value

private fun setCatalogMoveBusy(
    busy: MutableState<Boolean>,
    value: Boolean,
) {
    busy.value = value
}

private fun catalogMoveFailure(failure: MutableState<CatalogFailure?>): CatalogFailure? = failure.value

private fun setCatalogMoveFailure(
    failure: MutableState<CatalogFailure?>,
    value: CatalogFailure?,
) {
    failure.value = value
}

// Moves the subject to the picked target; closes the dialog on success, shows the failure otherwise.
@Suppress("LongParameterList")
private fun catalogMoveConfirm(
    scope: kotlinx.coroutines.CoroutineScope,
    picked: MutableState<GroupMoveTarget?>,
    busy: MutableState<Boolean>,
    failure: MutableState<CatalogFailure?>,
    subject: CatalogMoveSubject,
    operations: CatalogGroupOperations,
    controller: BackofficeCatalogController,
) {
    // With nothing picked there is nothing to move, and no state is changed.
    val target = catalogMovePicked(picked) ?: return
    // At most one move runs at a time; a confirm while busy does nothing.
    if (catalogMoveBusy(busy)) return
    // Busy is set before launching, so a second confirm arriving before the coroutine starts hits
    // the check above and is dropped.
    setCatalogMoveBusy(busy, true)
    // Clears the previous error so it is not shown during a retry.
    setCatalogMoveFailure(failure, null)
    scope.launch {
        val result =
            when (subject) {
                is CatalogMoveSubject.Folder ->
                    operations.moveFolder(subject.group, target.groupId)
                is CatalogMoveSubject.RoomPlace ->
                    operations.moveRoomPlace(subject.room, subject.fromGroupId, target.groupId)
            }
        // Busy is cleared on both outcomes, so after a failure the buttons re-enable for a retry.
        setCatalogMoveBusy(busy, false)
        // On failure the dialog stays open and shows the error; only success closes it.
        when (result) {
            is CatalogResult.Ok -> controller.closeDialog()
            is CatalogResult.Failed -> setCatalogMoveFailure(failure, result.failure)
        }
    }
}

@Suppress("LongParameterList")
private fun catalogMoveCancel(
    controller: BackofficeCatalogController,
    busy: MutableState<Boolean>,
) {
    // Cancel is ignored while a move is in flight, so the dialog cannot close before the result
    // arrives.
    if (!catalogMoveBusy(busy)) controller.closeDialog()
}

@Composable
private fun RowScope.CatalogMoveBody(
    controller: BackofficeCatalogController,
    scope: kotlinx.coroutines.CoroutineScope,
    subject: CatalogMoveSubject,
    operations: CatalogGroupOperations,
    busy: MutableState<Boolean>,
    picked: MutableState<GroupMoveTarget?>,
    failure: MutableState<CatalogFailure?>,
) {
    TextButton(
        text = stringResource(Res.string.bo_cat_cancel),
        enabled = !catalogMoveBusy(busy),
        onClick = remember(controller) { { controller.closeDialog() } },
    )
    ButtonPrimary(
        text = stringResource(Res.string.bo_cat_move_confirm),
        enabled = catalogMovePicked(picked) != null && !catalogMoveBusy(busy),
        busy = catalogMoveBusy(busy),
        onClick =
            remember(scope, subject, operations, controller) {
                {
                    catalogMoveConfirm(scope, picked, busy, failure, subject, operations, controller)
                }
            },
    )
}
