package com.norravan.softphone.kmp.presentation.screens.matrix.catalog

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import com.norravan.softphone.core.model.matrix.BackofficeFieldPatch
import com.norravan.softphone.core.model.matrix.BackofficeRoomGroupPatch
import com.norravan.softphone.kmp.presentation.screens.tickets.data.FilePickerHelper
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.bo_cat_folder_root
import torbeto.composeapp.generated.resources.bo_grp_create
import torbeto.composeapp.generated.resources.bo_grp_edit_title
import org.jetbrains.compose.resources.stringResource
import org.koin.compose.koinInject

// Create and edit dialog for a catalog room group; works out the patch to submit.
@Composable
fun CatalogGroupFormDialog(controller: BackofficeCatalogController, dialog: CatalogDialog.GroupForm) {
    // No groups operations means the dialog renders nothing.
    val operations = controller.groups ?: return
    // Starts from the current snapshot, so the first frame has data before the flow emits.
    val snapshot = controller.snapshots.collectAsState(controller.snapshot())
    val editing = dialog.editing
    val scope = rememberCoroutineScope()
    val picker = koinInject<FilePickerHelper>()

    // These remember calls have no keys, so the fields are seeded from editing once and keep the
    // user's input if dialog.editing changes later.
    val nameState = remember { mutableStateOf(editing?.name ?: "") }
    val iconState = remember { mutableStateOf(editing?.icon) }
    val iconProblemState = remember { mutableStateOf<String?>(null) }
    val readingIconState = remember { mutableStateOf(false) }
    val touchedState = remember { mutableStateOf(false) }
    val busyState = remember { mutableStateOf(false) }
    val failureState = remember { mutableStateOf<String?>(null) }
    // The trimmed name is used for validation and for the patch, so a name of only spaces counts
    // as empty.
    val trimmed = nameState.value.trim()
    // Only changed fields go into the patch; the icon may be set to null to clear it.
    val patch = editing?.let { group ->
        BackofficeRoomGroupPatch(
            name = trimmed.takeIf { it != group.name },
            icon = iconState.value.let { icon ->
                if (icon != group.icon) BackofficeFieldPatch.Set(icon) else BackofficeFieldPatch.Unset
            },
        )
    }
    // Editing needs at least one changed field, so an unchanged form can't be resubmitted;
    // creating only needs a non-blank name. Both wait for any icon read and any pending request.
    val canSubmit = !busyState.value && !readingIconState.value && trimmed.isNotEmpty() &&
        (editing == null || (patch?.isEmpty() == false))
    val rootLabel = stringResource(Res.string.bo_cat_folder_root)
    val title = stringResource(if (editing == null) Res.string.bo_grp_create else Res.string.bo_grp_edit_title)
    val onClose = remember(controller) { { clearBusy(controller, busyState) } }
    CatalogDialogScaffold(
        title = title,
        onClose = onClose,
        actions = { GroupFormActions(controller, canSubmit, scope, editing, operations, trimmed, dialog, patch, busyState, touchedState, failureState) },
    ) {
        GroupFormBody(editing, dialog, rootLabel, scope, picker, trimmed, canSubmit, operations, patch, controller, snapshot, iconState, iconProblemState, readingIconState, busyState, failureState, nameState, touchedState)
    }
}

private const val MAX_TARGETS = 40
private const val MAX_CANDIDATES = 8
