package com.norravan.softphone.kmp.presentation.screens.matrix.catalog

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.norravan.softphone.core.model.matrix.BackofficeRoomGroup
import com.norravan.softphone.core.model.matrix.BackofficeRoomGroupPatch
import com.norravan.softphone.kmp.presentation.screens.tickets.data.FilePickerHelper
import com.norravan.superapp.designsystem.components.ButtonPrimary
import com.norravan.superapp.designsystem.components.TextButton
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.bo_cat_cancel
import torbeto.composeapp.generated.resources.bo_cat_form_save
import org.jetbrains.compose.resources.stringResource

@Composable
private fun RowScope.CatalogGroupFormActions(
    controller: BackofficeCatalogController,
    canSubmit: Boolean,
    scope: CoroutineScope,
    editing: BackofficeRoomGroup?,
    operations: CatalogGroupOperations,
    trimmed: String,
    dialog: CatalogDialog.GroupForm,
    patch: BackofficeRoomGroupPatch?,
    busy: MutableState<Boolean>,
    touched: MutableState<Boolean>,
    failure: MutableState<CatalogFailure?>
) {
    TextButton(
        text = stringResource(Res.string.bo_cat_cancel),
        onClick = { controller.closeDialog() },
        enabled = !busy.value
    )
    ButtonPrimary(
        text = stringResource(Res.string.bo_cat_form_save),
        onClick = {
            submit(
                canSubmit, scope, touched, busy, failure,
                editing, operations, trimmed, dialog, patch, controller
            )
        },
        enabled = if (editing == null) !busy.value else canSubmit,
        loading = busy.value
    )
}


private fun setBusy(busy: MutableState<Boolean>, value: Boolean) { busy.value = value }


private fun getFailure(failure: MutableState<CatalogFailure?>): CatalogFailure? = failure.value


private fun setFailure(failure: MutableState<CatalogFailure?>, value: CatalogFailure?) { failure.value = value }


private fun submit(
    canSubmit: Boolean, scope: CoroutineScope, touched: MutableState<Boolean>,
    busy: MutableState<Boolean>, failure: MutableState<CatalogFailure?>,
    editing: com.norravan.softphone.core.model.matrix.BackofficeRoomGroup?,
    operations: CatalogGroupOperations, trimmed: String,
    dialog: CatalogDialog.GroupForm, patch: com.norravan.softphone.core.model.matrix.BackofficeRoomGroupPatch?,
    controller: BackofficeCatalogController
) {
    // Marked touched before the validity check, so a refused press still shows validation
    // messages.
    setTouched(touched, true)
    if (!canSubmit) return
    // Busy is set before launching, so both buttons disable at once; any earlier failure is
    // cleared for the new attempt.
    setBusy(busy, true); setFailure(failure, null)
    scope.launch {
        val result = if (editing == null) operations.create(trimmed, dialog.parentId)
        else operations.update(editing, patch ?: com.norravan.softphone.core.model.matrix.BackofficeRoomGroupPatch())
        // Busy is cleared before the result is handled, for both outcomes.
        setBusy(busy, false)
        when (result) {
            is CatalogResult.Ok -> controller.closeDialog()
            is CatalogResult.Failed -> setFailure(failure, result.failure)
        }
    }
}


private fun pickIcon(
    scope: CoroutineScope, readingIcon: MutableState<Boolean>,
    busy: MutableState<Boolean>, picker: FilePickerHelper,
    icon: MutableState<String>, iconProblem: MutableState<GroupIconProblem?>,
    failure: MutableState<CatalogFailure?>
) {
    // Ignores a second pick while one is reading or while a save is in flight.
    if (isReadingIcon(readingIcon) || isBusy(busy)) return
    setReadingIcon(readingIcon, true)
    scope.launch {
        try {
            val picked = picker.pickFiles(allowMultiple = false).firstOrNull()
                ?: return@launch
            val bytes = picked.platformFile.readBytes()
            when (val result = prepareGroupIcon(bytes)) {
                is GroupIconPick.Ready -> {
                    setIcon(icon, result.dataUrl)
                    setIconProblem(iconProblem, null)
                    // A usable icon also clears an earlier save failure.
                    setFailure(failure, null)
                }
                is GroupIconPick.Refused -> setIconProblem(iconProblem, result.problem)
            }
        } catch (e: CancellationException) {
            // Cancellation must propagate so the coroutine actually stops; otherwise the catch
            // below would report it as a READ problem.
            throw e
        } catch (e: Exception) {
            // Any read or preparation error is shown as the READ icon problem.
            setIconProblem(iconProblem, GroupIconProblem.READ)
        } finally {
            setReadingIcon(readingIcon, false)
        }
    }
}


/** Closes the dialog unless an operation is still in flight. */
private fun closeUnlessBusy(
    controller: BackofficeCatalogController,
    busy: MutableState<Boolean>
) {
    if (!busy.value) controller.closeDialog()
}
