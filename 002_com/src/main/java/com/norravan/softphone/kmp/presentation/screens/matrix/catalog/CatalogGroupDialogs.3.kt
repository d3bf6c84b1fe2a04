package com.norravan.softphone.kmp.presentation.screens.matrix.catalog

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.norravan.softphone.core.model.matrix.BackofficeMatrixRoom
import com.norravan.softphone.core.model.matrix.BackofficeRoomGroup
import kotlinx.coroutines.launch
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.bo_cat_folder_root
import torbeto.composeapp.generated.resources.bo_grp_share_remove
import torbeto.composeapp.generated.resources.bo_grp_share_remove_empty
import torbeto.composeapp.generated.resources.bo_grp_share_remove_from
import torbeto.composeapp.generated.resources.cancel
import org.jetbrains.compose.resources.stringResource

@Composable
public fun CatalogRemoveFromGroupDialog(
    controller: BackofficeCatalogController,
    room: BackofficeMatrixRoom,
    group: BackofficeRoomGroup,
    onDone: () -> Unit,
    onCancel: () -> Unit,
) {
    // With no groups available the composable returns before drawing anything, so no dialog
    // appears.
    val groups = controller.groups ?: return
    // Seeded with the current snapshot so the first frame has data before the flow emits.
    val snapshot by controller.snapshots.collectAsState(controller.snapshot())
    val scope = rememberCoroutineScope()
    var busy by remember { mutableStateOf(false) }
    var errorMessage by remember { mutableStateOf<String?>(null) }
    val rootLabel = stringResource(Res.string.bo_cat_folder_root)

    CatalogDialogScaffold(
        stringResource(Res.string.bo_grp_share_remove),
        { if (!busy) onCancel() },
        {
            TextButton(
                enabled = !busy,
                onClick = onCancel,
            ) {
                Text(text = stringResource(Res.string.cancel))
            }
            // Removal always targets the first folder this room has in the group. With none, the
            // confirm button stays disabled and the body shows the empty-state text.
            val folderId = room.folders[group]?.firstOrNull()
            val enabled = !busy && folderId != null
            TextButton(
                enabled = enabled,
                onClick = {
                    if (folderId == null) return@TextButton
                    busy = true
                    errorMessage = null
                    scope.launch {
                        val outcome = catalogOutcome {
                            groups.removeFromGroup(room, group, folderId)
                        }
                        // busy is cleared before the outcome is handled, so after a failure both
                        // buttons are enabled again beside the error.
                        busy = false
                        when (outcome) {
                            is CatalogOperationOutcome.Success -> onDone()
                            is CatalogOperationOutcome.Failure -> errorMessage = outcome.error.type.name
                        }
                    }
                },
            ) {
                MoliCircularProgress(visible = busy, size = 16.dp, strokeWidth = 2.dp)
                // The gap collapses to zero when idle so the label isn't offset by a hidden
                // spinner.
                val sizeSpacer = if (busy) { Modifier.size(8.dp) } else { Modifier.size(0.dp) }
                Spacer(modifier = sizeSpacer)
                Text(text = stringResource(Res.string.bo_grp_share_remove))
            }
        },
    ) {
        val folderId = room.folders[group]?.firstOrNull()
        if (folderId == null) {
            Text(
                text = stringResource(Res.string.bo_grp_share_remove_empty, room.roomId),
                style = ComponentTokens.rowMeta.copy(color = ComponentTokens.textMuted),
            )
        }
        Text(
            text = stringResource(Res.string.bo_grp_share_remove_from, room.roomId, group.label),
            style = BoSection,
        )
        // Display-only list: nothing is selected and selection is ignored, because the target is
        // fixed to the first folder.
        CatalogMatrixOptionPicker(
            items = room.folders[group].orEmpty(),
            selected = null,
            onSelected = {},
            rootLabel = rootLabel,
            snapshot = snapshot,
        )
        CatalogErrorMessage(errorMessage)
    }
}
