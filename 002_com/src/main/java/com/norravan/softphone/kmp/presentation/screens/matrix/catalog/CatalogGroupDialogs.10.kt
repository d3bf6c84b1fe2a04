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
import com.norravan.superapp.designsystem.components.ButtonTone
import com.norravan.superapp.designsystem.components.TextButton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.bo_cat_cancel
import torbeto.composeapp.generated.resources.bo_cat_purge
import torbeto.composeapp.generated.resources.bo_grp_archive_message
import torbeto.composeapp.generated.resources.bo_grp_archive_shared
import torbeto.composeapp.generated.resources.bo_grp_archive_summary
import torbeto.composeapp.generated.resources.bo_grp_purge_message
import torbeto.composeapp.generated.resources.bo_grp_share_remove
import torbeto.composeapp.generated.resources.bo_grp_shared_everyone
import org.jetbrains.compose.resources.stringResource

/** Body of the archive-group dialog: target path, impact summary and places the rooms stay visible. */
@Composable
private fun ColumnScope.CatalogArchiveGroupDialogContent(
    group: BackofficeRoomGroup,
    rootLabel: String,
    summary: GroupArchiveSummary,
    snapshot: State<CatalogSnapshot>,
    failure: MutableState<CatalogFailure?>,
) {
    CatalogBodyText(stringResource(Res.string.bo_grp_archive_message))
    // The path is built from the current snapshot, so it follows renames or moves of parent
    // groups.
    CatalogEmphasis(groupPathTitle(group.id, snapshot.value.groups, rootLabel))
    CatalogBodyText(stringResource(Res.string.bo_grp_archive_summary, summary.rooms, summary.subgroups))
    // The shared-places section is shown only when some rooms also appear somewhere else.
    if (summary.placesElsewhere.isNotEmpty()) {
        CatalogBodyText(stringResource(Res.string.bo_grp_archive_shared))
        CatalogBulletList(summary.placesElsewhere)
    }
    CatalogHint(stringResource(Res.string.bo_grp_shared_everyone))
    failure.value?.let { GroupFailureBlock(it) }
}

/** Dismiss handler of the purge dialog; ignored while a purge is running. */
private fun catalogPurgeGroupDismiss(
    controller: BackofficeCatalogController,
    busy: MutableState<Boolean>,
) {
    // Closing is blocked while busy, so the dialog stays open to show a purge failure.
    if (!busy.value) {
        controller.closeDialog()
    }
}

@Composable
private fun RowScope.CatalogPurgeGroupDialogButtons(
    controller: BackofficeCatalogController,
    scope: CoroutineScope,
    operations: CatalogGroupOperations,
    group: BackofficeRoomGroup,
    busy: MutableState<Boolean>,
    failure: MutableState<CatalogFailure?>,
) {
    TextButton(
        stringResource(Res.string.bo_cat_cancel),
        remember(controller) { { controller.closeDialog() } },
        enabled = !busy.value,
    )
    ButtonPrimary(
        stringResource(Res.string.bo_cat_purge),
        remember(scope, operations, group, controller) {
            {
                // Checked again inside the click so a second tap before recomposition starts no
                // second purge. The lambda reads busy.value when it runs, so busy and failure need
                // not be remember keys.
                if (!busy.value) {
                    busy.value = true
                    // Clears the previous error so it does not stay on screen while the retry
                    // runs.
                    failure.value = null
                    scope.launch { catalogPurgeGroupConfirm(operations, group, controller, busy, failure) }
                }
            }
        },
        loading = busy.value,
        tone = ButtonTone.Cancel,
    )
}

/**
 * Runs the purge. Success closes the dialog. Failure shows the error and re-enables both buttons
 * for a retry.
 */
private suspend fun catalogPurgeGroupConfirm(
    operations: CatalogGroupOperations,
    group: BackofficeRoomGroup,
    controller: BackofficeCatalogController,
    busy: MutableState<Boolean>,
    failure: MutableState<CatalogFailure?>,
) {
    operations.purgeGroup(group.id)
        .onSuccess { controller.closeDialog() }
        .onFailure { error ->
            failure.value = error.toCatalogFailure()
            // Busy is reset only on failure. On success the dialog closes, so the button stays
            // loading until it leaves the screen.
            busy.value = false
        }
}

@Composable
private fun ColumnScope.CatalogPurgeGroupDialogContent(
    group: BackofficeRoomGroup,
    failure: MutableState<CatalogFailure?>,
) {
    CatalogBodyText(stringResource(Res.string.bo_grp_purge_message))
    CatalogEmphasis(group.name)
    CatalogHint(stringResource(Res.string.bo_grp_shared_everyone))
    failure.value?.let { GroupFailureBlock(it) }
}

/** Dismiss handler of the remove-from-group dialog; ignored while the removal is running. */
private fun catalogRemoveFromGroupDismiss(
    onCancel: () -> Unit,
    busy: MutableState<Boolean>,
) {
    if (!busy.value) {
        onCancel()
    }
}

@Composable
private fun RowScope.CatalogRemoveFromGroupDialogButtons(
    onCancel: () -> Unit,
    scope: CoroutineScope,
    operations: CatalogGroupOperations,
    group: BackofficeRoomGroup,
    room: BackofficeMatrixRoom,
    onDone: () -> Unit,
    busy: MutableState<Boolean>,
    failure: MutableState<CatalogFailure?>,
) {
    TextButton(
        stringResource(Res.string.bo_cat_cancel),
        onCancel,
        enabled = !busy.value,
    )
    ButtonPrimary(
        stringResource(Res.string.bo_grp_share_remove),
        remember(scope, operations, group, room, onDone) {
            {
                // Same double-tap guard as the purge button: busy is set before launch, so only
                // one removal runs at a time.
                if (!busy.value) {
                    busy.value = true
                    failure.value = null
                    scope.launch { catalogRemoveFromGroupConfirm(operations, group, room, onDone, busy, failure) }
                }
            }
        },
        loading = busy.value,
        tone = ButtonTone.Cancel,
    )
}

private suspend fun catalogRemoveFromGroupConfirm(
    operations: CatalogGroupOperations,
    group: BackofficeRoomGroup,
    room: BackofficeMatrixRoom,
    onDone: () -> Unit,
    busy: MutableState<Boolean>,
    failure: MutableState<CatalogFailure?>,
) {
    operations.removeFromGroup(group.id, room.id)
        .onSuccess { onDone() }
        .onFailure { error ->
            failure.value = error.toCatalogFailure()
            // As with purge, busy is left set on success. onDone decides what happens to the
            // dialog.
            busy.value = false
        }
}
