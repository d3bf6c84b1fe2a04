package com.norravan.softphone.kmp.presentation.screens.matrix.catalog

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import com.norravan.softphone.core.model.matrix.BackofficeRoomGroup
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.bo_cat_folder_root
import torbeto.composeapp.generated.resources.bo_grp_archive_forbidden
import torbeto.composeapp.generated.resources.bo_grp_archive_hidden
import torbeto.composeapp.generated.resources.bo_grp_archive_title
import torbeto.composeapp.generated.resources.bo_grp_purge_title
import org.jetbrains.compose.resources.stringResource

@Composable
fun CatalogArchiveGroupDialog(
    controller: BackofficeCatalogController,
    group: BackofficeRoomGroup,
) {
    // Renders nothing when the controller has no group operations.
    val operations = controller.groups ?: return
    // Seeds with the controller's current snapshot, so the first frame shows data before the flow
    // emits anything.
    val snapshot by controller.snapshots.collectAsState(controller.snapshot())
    val scope = rememberCoroutineScope()
    val busy = remember { mutableStateOf(false) }
    val failure = remember { mutableStateOf<CatalogFailure?>(null) }
    // Recomputed only when the rooms, the groups or the target group id change, not on every
    // recomposition.
    val summary = remember(snapshot.rooms, snapshot.groups, group.id) {
        groupArchiveSummary(snapshot.rooms, snapshot.groups, group.id)
    }
    val rootLabel = stringResource(Res.string.bo_cat_folder_root)

    // The dismiss lambda is kept across recompositions until the controller changes; it sees the
    // latest busy value through the remembered state holder.
    CatalogDialogScaffold(
        title = stringResource(Res.string.bo_grp_archive_title),
        onDismiss = remember(controller) { { catalogArchiveConfirm(controller, busy) } },
        actions = {
            catalogArchiveActions(
                controller = controller,
                scope = scope,
                operations = operations,
                group = group,
                busy = busy,
                failure = failure,
                actionScope = this,
            )
        },
        body = {
            catalogArchiveBody(
                group = group,
                rootLabel = rootLabel,
                summary = summary,
                snapshot = snapshot,
                failure = failure,
                column = this,
            )
        },
    )
}

// Explains why an archive was refused, or falls back to the generic failure text.
@Composable
private fun GroupFailureBlock(failure: CatalogFailure) {
    val refusal = failure.groupRefusal
    // Without group refusal details, only the generic failure text is shown.
    if (refusal == null) {
        CatalogHint(catalogFailureText(failure), error = true)
        return
    }
    CatalogHint(stringResource(Res.string.bo_grp_archive_forbidden), error = true)
    if (refusal.names.isNotEmpty()) CatalogBulletList(refusal.names)
    // The hidden count is shown only when positive, so a zero never yields an empty notice.
    if (refusal.hidden > 0) {
        CatalogHint(stringResource(Res.string.bo_grp_archive_hidden, refusal.hidden), error = true)
    }
}

@Composable
fun CatalogPurgeGroupDialog(
    controller: BackofficeCatalogController,
    group: BackofficeRoomGroup,
) {
    // Renders nothing when the controller has no group operations.
    val operations = controller.groups ?: return
    val scope = rememberCoroutineScope()
    val busy = remember { mutableStateOf(false) }
    val failure = remember { mutableStateOf<CatalogFailure?>(null) }

    CatalogDialogScaffold(
        title = stringResource(Res.string.bo_grp_purge_title),
        onDismiss = remember(controller) { { catalogPurgeConfirm(controller, busy) } },
        actions = {
            catalogPurgeActions(
                controller = controller,
                scope = scope,
                operations = operations,
                group = group,
                busy = busy,
                failure = failure,
                actionScope = this,
            )
        },
        body = { catalogPurgeBody(group, failure, this) },
    )
}
