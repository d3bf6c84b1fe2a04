package com.norravan.softphone.kmp.presentation.screens.matrix.catalog

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.text.AnnotatedString
import com.norravan.softphone.core.model.matrix.BackofficeMatrixRoom
import com.norravan.softphone.core.model.matrix.isValidWebhookName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.bo_hook_created
import torbeto.composeapp.generated.resources.bo_hook_deleted
import torbeto.composeapp.generated.resources.bo_hook_rotated
import org.jetbrains.compose.resources.StringResource

private fun copyToClipboard(
    clipboard: ClipboardManager,
    statusDelegate: MutableState<StringResource?>,
    text: String,
    done: StringResource,
) {
    clipboard.setText(AnnotatedString(text))
    statusDelegate.value = done
}

private fun createWebhook(
    scope: CoroutineScope,
    draftDelegate: MutableState<String>,
    busyDelegate: MutableState<Boolean>,
    nameInvalidDelegate: MutableState<Boolean>,
    createFailureDelegate: MutableState<CatalogFailure?>,
    actionFailureDelegate: MutableState<CatalogFailure?>,
    operations: CatalogWebhookOperations,
    room: BackofficeMatrixRoom,
    exampleIdDelegate: MutableState<String?>,
    statusDelegate: MutableState<StringResource?>,
    reloadsDelegate: MutableIntState,
) {
    val name = draftDelegate.value.trim()
    if (busyDelegate.value) {
        return
    }
    // An invalid name only raises the flag; no request starts and the draft is kept.
    if (!isValidWebhookName(name)) {
        nameInvalidDelegate.value = true
        return
    }
    nameInvalidDelegate.value = false
    createFailureDelegate.value = null
    actionFailureDelegate.value = null
    busyDelegate.value = true
    // busyDelegate is set before launching and cleared inside the coroutine on both Ok and Failed,
    // so a second tap while a request runs returns early.
    scope.launch {
        val result = operations.create(room.id, name)
        busyDelegate.value = false
        when (result) {
            is CatalogResult.Ok -> {
                draftDelegate.value = ""
                // A null result value clears any earlier example id instead of keeping the old
                // one.
                exampleIdDelegate.value = result.value?.id
                statusDelegate.value = Res.string.bo_hook_created
                // The counter is only ever incremented, so each success gives it a new value.
                reloadsDelegate.intValue += 1
            }

            is CatalogResult.Failed -> {
                createFailureDelegate.value = result.failure
            }
        }
    }
}

private fun confirmAction(
    scope: CoroutineScope,
    busyDelegate: MutableState<Boolean>,
    actionFailureDelegate: MutableState<CatalogFailure?>,
    operations: CatalogWebhookOperations,
    room: BackofficeMatrixRoom,
    statusDelegate: MutableState<StringResource?>,
    exampleIdDelegate: MutableState<String?>,
    viewDelegate: MutableState<WebhookView>,
    reloadsDelegate: MutableIntState,
    target: WebhookView.Confirm,
) {
    // Same guard as createWebhook, so only one action runs at a time.
    if (busyDelegate.value) {
        return
    }
    busyDelegate.value = true
    actionFailureDelegate.value = null
    scope.launch {
        // Null means the action succeeded.
        val failure: CatalogFailure? = when (target.action) {
            WebhookAction.DELETE -> when (val result = operations.delete(room.id, target.webhook.id)) {
                is CatalogResult.Ok -> {
                    statusDelegate.value = Res.string.bo_hook_deleted
                    null
                }

                is CatalogResult.Failed -> result.failure
            }

            WebhookAction.ROTATE -> when (val result = operations.rotate(room.id, target.webhook.id)) {
                is CatalogResult.Ok -> {
                    exampleIdDelegate.value = result.value?.id
                    statusDelegate.value = Res.string.bo_hook_rotated
                    null
                }

                is CatalogResult.Failed -> result.failure
            }
        }
        // Runs after either outcome, so a failed delete or rotate also returns to the overview and
        // bumps the reload counter; the failure is kept in actionFailureDelegate for display.
        busyDelegate.value = false
        actionFailureDelegate.value = failure
        viewDelegate.value = WebhookView.Overview
        reloadsDelegate.intValue += 1
    }
}
