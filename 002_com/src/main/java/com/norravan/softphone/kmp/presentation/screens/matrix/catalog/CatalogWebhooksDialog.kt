package com.norravan.softphone.kmp.presentation.screens.matrix.catalog

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalClipboardManager
import com.norravan.softphone.core.model.matrix.BackofficeMatrixRoom
import com.norravan.softphone.core.model.matrix.BackofficeRoomWebhook
import kotlinx.coroutines.delay
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.bo_hook_title
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.stringResource

// Webhooks dialog: loads the room's webhooks, keeps the dialog state and lays out the scaffold.
@Composable
fun CatalogWebhooksDialog(controller: BackofficeCatalogController, room: BackofficeMatrixRoom) {
    // Without webhook operations the dialog renders nothing at all.
    val operations = controller.webhooks ?: return
    val scope = rememberCoroutineScope()
    val webhooks = remember { mutableStateOf<List<BackofficeRoomWebhook>>(emptyList()) }
    val loading = remember { mutableStateOf(true) }
    val loadFailure = remember { mutableStateOf<CatalogFailure?>(null) }
    // Incrementing this counter is the only way to re-run the load for the same room.
    val reloads = remember { mutableIntStateOf(0) }
    val view = remember { mutableStateOf<WebhookView>(WebhookView.Overview) }
    val draft = remember { mutableStateOf("") }
    val nameInvalid = remember { mutableStateOf(false) }
    val createFailure = remember { mutableStateOf<CatalogFailure?>(null) }
    val actionFailure = remember { mutableStateOf<CatalogFailure?>(null) }
    val busy = remember { mutableStateOf(false) }
    val exampleId = remember { mutableStateOf<String?>(null) }
    // Transient status message, cleared after STATUS_VISIBLE_MS.
    val status = remember { mutableStateOf<StringResource?>(null) }
    // Transformation editor state.
    val transformation = remember { mutableStateOf("") }
    val transformationTooLarge = remember { mutableStateOf(false) }
    val transformationFailure = remember { mutableStateOf<CatalogFailure?>(null) }
    val clipboard = LocalClipboardManager.current

    // Load the room's webhooks; re-runs when the room or the reload count changes.
    LaunchedEffect(room.id, reloads.intValue) {
        // The spinner shows only while the list is still empty, so a reload keeps the previous
        // rows on screen instead of blanking them.
        loading.value = webhooks.value.isEmpty()
        when (val result = operations.list(room.id)) {
            is CatalogResult.Ok -> {
                webhooks.value = result.value
                loadFailure.value = null
            }
            is CatalogResult.Failed -> loadFailure.value = result.failure
        }
        // Reached on both outcomes, so the spinner never stays on after a finished call.
        loading.value = false
    }

    // Clear the status message after STATUS_VISIBLE_MS.
    LaunchedEffect(status.value) {
        if (status.value != null) {
            // Setting a new message changes the key, which cancels this wait and starts a fresh
            // one. Setting an equal message again keeps the running timer.
            delay(STATUS_VISIBLE_MS)
            // Clearing the message changes the key again; the relaunched effect sees null and ends
            // at once.
            status.value = null
        }
    }

    // Read once so the actions row and the content both render the same view during this
    // composition.
    val current = view.value
    val title = stringResource(Res.string.bo_hook_title) + " · " + room.name
    CatalogDialogScaffold(
        title = title,
        onClose = { requestClose(controller, busy) },
        actions = {
            RowActions(
                current = current,
                controller = controller,
                scope = scope,
                operations = operations,
                room = room,
                busy = busy,
                view = view,
                actionFailure = actionFailure,
                status = status,
                exampleId = exampleId,
                reloads = reloads,
                transformation = transformation,
                transformationTooLarge = transformationTooLarge,
                transformationFailure = transformationFailure,
            )
        },
    ) {
        ColumnContent(
            current = current,
            scope = scope,
            operations = operations,
            room = room,
            clipboard = clipboard,
            transformation = transformation,
            transformationTooLarge = transformationTooLarge,
            transformationFailure = transformationFailure,
            busy = busy,
            status = status,
            actionFailure = actionFailure,
            loadFailure = loadFailure,
            loading = loading,
            webhooks = webhooks,
            reloads = reloads,
            view = view,
            draft = draft,
            nameInvalid = nameInvalid,
            createFailure = createFailure,
            exampleId = exampleId,
        )
    }
}

private const val STATUS_VISIBLE_MS = 3000L
private const val CODE_MIN_LINES = 10
private const val CODE_MAX_LINES = 18
private const val FIELD_BORDER_DP = 1
