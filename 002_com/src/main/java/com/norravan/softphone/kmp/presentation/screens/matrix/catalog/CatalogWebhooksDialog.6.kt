package com.norravan.softphone.kmp.presentation.screens.matrix.catalog

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.norravan.softphone.core.model.matrix.BackofficeMatrixRoom
import com.norravan.softphone.core.model.matrix.BackofficeRoomWebhook
import com.norravan.softphone.core.model.matrix.isWebhookTransformationTooLarge
import com.norravan.superapp.designsystem.components.ButtonPrimary
import com.norravan.superapp.designsystem.components.ButtonTone
import com.norravan.superapp.designsystem.components.TextButton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.bo_cat_cancel
import torbeto.composeapp.generated.resources.bo_cat_form_save
import torbeto.composeapp.generated.resources.bo_hook_close
import torbeto.composeapp.generated.resources.bo_hook_delete
import torbeto.composeapp.generated.resources.bo_hook_rotate
import torbeto.composeapp.generated.resources.bo_hook_transformation_saved
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.stringResource

private fun saveTransformation(
    scope: CoroutineScope,
    busy: MutableState<Boolean>,
    transformation: MutableState<String>,
    transformationTooLarge: MutableState<Boolean>,
    transformationFailure: MutableState<CatalogFailure?>,
    operations: CatalogWebhookOperations,
    room: BackofficeMatrixRoom,
    status: MutableState<StringResource?>,
    view: MutableState<WebhookView>,
    reloads: MutableIntState,
    webhook: BackofficeRoomWebhook,
) {
    // This drops repeat taps while a save is in flight. Busy is set before launch, so a second tap
    // in the same frame also returns here.
    if (busy.value) return
    // The size limit is checked on the untrimmed text and before any request, so an oversized
    // value only raises the flag. Any earlier failure stays shown.
    if (isWebhookTransformationTooLarge(transformation.value)) {
        transformationTooLarge.value = true
        return
    }
    // Stale errors are cleared only once a request will actually be sent.
    transformationTooLarge.value = false
    transformationFailure.value = null
    busy.value = true
    scope.launch {
        // The text is read again when the coroutine runs, so edits made before it starts are sent.
        // Surrounding whitespace is stripped.
        val outcome = operations.updateTransformation(
            room.id,
            webhook.id,
            transformation.value.trim(),
        )
        // Busy is cleared before the outcome is handled, so both branches run with the buttons
        // enabled again, and a failure leaves the form open for another try.
        busy.value = false
        when (outcome) {
            is CatalogResult.Ok -> {
                status.value = Res.string.bo_hook_transformation_saved
                view.value = WebhookView.Overview
                // Bumping the counter gives anything keyed on it a new value after a successful
                // save.
                reloads.intValue = reloads.intValue + 1
            }
            is CatalogResult.Failed -> transformationFailure.value = outcome.failure
        }
    }
}

/**
 * The dialog stays open while a request is running.
 */
private fun closeIfNotBusy(controller: BackofficeCatalogController, busy: MutableState<Boolean>) {
    if (!busy.value) controller.closeDialog()
}

@Composable
private fun RowScope.DialogActions(
    current: WebhookView,
    controller: BackofficeCatalogController,
    scope: CoroutineScope,
    operations: CatalogWebhookOperations,
    room: BackofficeMatrixRoom,
    busy: MutableState<Boolean>,
    view: MutableState<WebhookView>,
    actionFailure: MutableState<CatalogFailure?>,
    status: MutableState<StringResource?>,
    exampleId: MutableState<String>,
    reloads: MutableIntState,
    transformation: MutableState<String>,
    transformationTooLarge: MutableState<Boolean>,
    transformationFailure: MutableState<CatalogFailure?>,
) {
    when (current) {
        WebhookView.Overview -> ButtonPrimary(
            text = stringResource(Res.string.bo_hook_close),
            onClick = remember(controller) { { controller.closeDialog() } },
        )

        is WebhookView.Confirm -> {
            TextButton(
                text = stringResource(Res.string.bo_cat_cancel),
                onClick = remember { { view.value = WebhookView.Overview } },
                enabled = !busy.value,
            )
            ButtonPrimary(
                text = stringResource(if (current.action == WebhookAction.DELETE) Res.string.bo_hook_delete else Res.string.bo_hook_rotate),
                onClick = remember(scope, operations, room, current) { {
                    confirm(scope, busy, actionFailure, operations, room, status, exampleId, view, reloads, current)
                } },
                loading = busy.value,
                tone = ButtonTone.Cancel,
            )
        }

        is WebhookView.Transformation -> {
            TextButton(
                text = stringResource(Res.string.bo_cat_cancel),
                onClick = remember { { view.value = WebhookView.Overview } },
                enabled = !busy.value,
            )
            ButtonPrimary(
                text = stringResource(Res.string.bo_cat_form_save),
                onClick = remember(scope, operations, room, current) { {
                    saveTransformation(
                        scope,
                        busy,
                        transformation,
                        transformationTooLarge,
                        transformationFailure,
                        operations,
                        room,
                        status,
                        view,
                        reloads,
                        current.webhook,
                    )
                } },
                loading = busy.value,
            )
        }
    }
}
