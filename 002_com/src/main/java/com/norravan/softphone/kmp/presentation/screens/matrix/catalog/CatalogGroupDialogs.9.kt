package com.norravan.softphone.kmp.presentation.screens.matrix.catalog

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.text.input.ImeAction
import com.norravan.softphone.core.model.matrix.BackofficeRoomGroup
import com.norravan.softphone.core.model.matrix.BackofficeRoomGroupPatch
import com.norravan.softphone.kmp.presentation.screens.tickets.data.FilePickerHelper
import com.norravan.superapp.designsystem.components.ButtonPrimary
import com.norravan.superapp.designsystem.components.ButtonTone
import com.norravan.superapp.designsystem.components.TextButton
import com.norravan.superapp.designsystem.components.TextInput
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.bo_cat_archive
import torbeto.composeapp.generated.resources.bo_cat_cancel
import torbeto.composeapp.generated.resources.bo_cat_form_name_required
import torbeto.composeapp.generated.resources.bo_grp_name
import torbeto.composeapp.generated.resources.bo_grp_name_hint
import torbeto.composeapp.generated.resources.bo_grp_parent_hint
import org.jetbrains.compose.resources.stringResource

/**
 * Body of the group form dialog. A null editing means a new group is being created, under
 * dialog.parentId when that is set.
 */
@Suppress("LongMethod", "LongParameterList", "CyclomaticComplexMethod")
@Composable
private fun ColumnScope.GroupFormContent(
    dialog: CatalogDialog.GroupForm,
    editing: BackofficeRoomGroup?,
    scope: CoroutineScope,
    canSubmit: Boolean,
    trimmed: String,
    rootLabel: String,
    controller: BackofficeCatalogController,
    operations: CatalogGroupOperations,
    patch: BackofficeRoomGroupPatch,
    picker: FilePickerHelper,
    snapshot: State<CatalogSnapshot>,
    formIcon: MutableState<String?>,
    formIconProblem: MutableState<GroupIconProblem?>,
    formIconReading: MutableState<Boolean>,
    formBusy: MutableState<Boolean>,
    formFailure: MutableState<CatalogFailure?>,
    formName: MutableState<String>,
    formNameTouched: MutableState<Boolean>,
) {
    if (editing == null && dialog.parentId != null) {
        // Adding a child group: show the parent's path.
        CatalogHint(
            stringResource(
                Res.string.bo_grp_parent_hint,
                groupPathTitle(dialog.parentId, snapshot.value.groups, rootLabel),
            ),
        )
    }
    // Icon only when editing an existing group; it precedes the name field.
    if (editing != null) {
        // Clearing drops both the icon and its problem, so no stale error outlives the removed
        // icon. Picking is disabled while a submit is running.
        CatalogGroupIconField(
            iconUrl = formIcon.value,
            problem = formIconProblem.value,
            reading = formIconReading.value,
            enabled = !formBusy.value,
            onPick = remember(scope, picker) { { pickFormIcon(scope, formIconReading, formBusy, picker, formIcon, formIconProblem, formFailure) } },
            onClear = remember { { formIcon.value = null; formIconProblem.value = null } },
        )
    }
    TextInput(
        value = formName.value,
        onValueChange = remember { { value: String -> formName.value = value.take(255); formFailure.value = null } },
        label = stringResource(Res.string.bo_grp_name),
        placeholder = stringResource(Res.string.bo_grp_name_hint),
        error = if (formNameTouched.value && trimmed.isEmpty()) {
            stringResource(Res.string.bo_cat_form_name_required)
        } else {
            null
        },
        isError = formNameTouched.value && trimmed.isEmpty(),
        enabled = !formBusy.value,
        imeAction = ImeAction.Done,
        onImeAction = remember(canSubmit, scope, editing, operations, trimmed, dialog, patch, controller) {
            {
                submitForm(
                    canSubmit = canSubmit,
                    scope = scope,
                    formNameTouched = formNameTouched,
                    formBusy = formBusy,
                    formFailure = formFailure,
                    editing = editing,
                    operations = operations,
                    trimmed = trimmed,
                    dialog = dialog,
                    patch = patch,
                    controller = controller,
                )
            }
        },
        autoFocus = editing == null,
    )
    // The last failure shows under the name field until the user types again.
    formFailure.value?.let { failure ->
        CatalogHint(catalogFailureText(failure), error = true)
    }
}

// Dismissing the archive dialog is ignored while the archive request runs.
private fun dismissArchiveDialog(
    controller: BackofficeCatalogController,
    archiveBusy: MutableState<Boolean>,
) {
    if (!archiveBusy.value) controller.closeDialog()
}

// Action row of the archive dialog: cancel, then archive.
@Suppress("LongParameterList")
@Composable
private fun RowScope.ArchiveDialogActions(
    controller: BackofficeCatalogController,
    scope: CoroutineScope,
    operations: CatalogGroupOperations,
    group: BackofficeRoomGroup,
    archiveBusy: MutableState<Boolean>,
    archiveFailure: MutableState<CatalogFailure?>,
) {
    // Cancel is disabled while archiving, matching the ignored dismiss.
    TextButton(stringResource(Res.string.bo_cat_cancel), { controller.closeDialog() }, enabled = !archiveBusy.value)
    ButtonPrimary(
        text = stringResource(Res.string.bo_cat_archive),
        onClick = remember(scope, operations, group, controller) {
            {
                // The busy flag is checked and set before launching, so a second tap during a
                // running archive starts no second request. The old failure is cleared so it does
                // not linger beside the spinner.
                if (!archiveBusy.value) {
                    archiveBusy.value = true
                    archiveFailure.value = null
                    scope.launch { performArchive(operations, group, controller, archiveBusy, archiveFailure) }
                }
            }
        },
        loading = archiveBusy.value,
        tone = ButtonTone.Cancel,
    )
}
