/*
 * Renders a back-office dialog that lists a Matrix room's webhooks. From it the user can create,
 * rotate and delete webhooks, copy a webhook's URL or a curl example, and edit each webhook's
 * transformation. CatalogWebhooksDialog remembers the dialog state as MutableState holders and
 * passes the same holders to DialogActions, which draws the footer buttons, and to ColumnContent,
 * which draws the body. The WebhookView value picks which of three screens both of them show: the
 * overview list with its create form, a delete or rotate confirmation, or the transformation
 * editor. Click handlers only write to these holders. createWebhook, confirmAction and
 * saveTransformation check and set busy, call CatalogWebhookOperations in the remembered coroutine
 * scope, and bump the reload counter after a success, which re-runs the list-loading effect. A
 * status message written by an action or a copy is cleared again by a timed effect.
 */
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
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.material3.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.components.TextButton
import com.norravan.superapp.designsystem.elementBrand
import com.norravan.superapp.designsystem.toTextStyle
import com.norravan.superapp.designsystem.tokens.TypographyTokens
import torbeto.composeapp.generated.resources.bo_hook_copy
import torbeto.composeapp.generated.resources.bo_hook_delete
import torbeto.composeapp.generated.resources.bo_hook_rotate
import torbeto.composeapp.generated.resources.bo_hook_transformation
import torbeto.composeapp.generated.resources.bo_hook_transformation_badge
import androidx.compose.ui.text.font.FontFamily
import torbeto.composeapp.generated.resources.bo_hook_example
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.runtime.MutableIntState
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.text.AnnotatedString
import com.norravan.softphone.core.model.matrix.isValidWebhookName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import torbeto.composeapp.generated.resources.bo_hook_created
import torbeto.composeapp.generated.resources.bo_hook_deleted
import torbeto.composeapp.generated.resources.bo_hook_rotated
import androidx.compose.foundation.layout.RowScope
import com.norravan.softphone.core.model.matrix.isWebhookTransformationTooLarge
import com.norravan.superapp.designsystem.components.ButtonPrimary
import com.norravan.superapp.designsystem.components.ButtonTone
import torbeto.composeapp.generated.resources.bo_cat_cancel
import torbeto.composeapp.generated.resources.bo_cat_form_save
import torbeto.composeapp.generated.resources.bo_hook_close
import torbeto.composeapp.generated.resources.bo_hook_transformation_saved
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Autorenew
import androidx.compose.material.icons.filled.ContentCopy
import androidx.compose.material.icons.filled.DeleteOutline
import androidx.compose.material.icons.filled.Schema
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.sp
import com.norravan.superapp.designsystem.components.Spinner
import com.norravan.superapp.designsystem.components.TextFieldKeyboardType
import com.norravan.superapp.designsystem.components.TextInput
import torbeto.composeapp.generated.resources.bo_cat_loading
import torbeto.composeapp.generated.resources.bo_cat_retry
import torbeto.composeapp.generated.resources.bo_hook_copied
import torbeto.composeapp.generated.resources.bo_hook_create
import torbeto.composeapp.generated.resources.bo_hook_delete_confirm
import torbeto.composeapp.generated.resources.bo_hook_empty
import torbeto.composeapp.generated.resources.bo_hook_err_name_invalid
import torbeto.composeapp.generated.resources.bo_hook_err_transformation_too_large
import torbeto.composeapp.generated.resources.bo_hook_example_curl
import torbeto.composeapp.generated.resources.bo_hook_hint
import torbeto.composeapp.generated.resources.bo_hook_name_hint
import torbeto.composeapp.generated.resources.bo_hook_name_label
import torbeto.composeapp.generated.resources.bo_hook_preview
import torbeto.composeapp.generated.resources.bo_hook_rotate_confirm
import torbeto.composeapp.generated.resources.bo_hook_transformation_configured
import torbeto.composeapp.generated.resources.bo_hook_transformation_hint
import torbeto.composeapp.generated.resources.bo_hook_transformation_label
import torbeto.composeapp.generated.resources.bo_hook_transformation_missing
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import com.norravan.softphone.core.model.matrix.webhookCurlExample
import com.norravan.superapp.designsystem.SuperAppColors
import torbeto.composeapp.generated.resources.bo_hook_example_copied
import torbeto.composeapp.generated.resources.bo_hook_url_copied

// Webhooks dialog: loads the room's webhooks, keeps the dialog state and lays out the scaffold.
@Composable
fun CatalogWebhooksDialog(controller: BackofficeCatalogController, room: BackofficeMatrixRoom) {
    // Without webhook operations on the controller, the composable returns before drawing
    // anything, so no dialog appears at all.
    val operations = controller.webhooks ?: return
    val scope = rememberCoroutineScope()
    // All holders below are remembered without keys, so they survive recomposition but keep their
    // values if the same dialog instance is shown for a different room.
    val webhooks = remember { mutableStateOf<List<BackofficeRoomWebhook>>(emptyList()) }
    val loading = remember { mutableStateOf(true) }
    val loadFailure = remember { mutableStateOf<CatalogFailure?>(null) }
    // Incremented to force a reload: it is a key of the loading effect, so each +1 re-runs
    // operations.list for the same room.
    val reloads = remember { mutableIntStateOf(0) }
    // Starts on the overview. Confirm and Transformation carry the webhook they act on, so the
    // footer and the body read the target from the view itself.
    val view = remember { mutableStateOf<WebhookView>(WebhookView.Overview) }
    val draft = remember { mutableStateOf("") }
    val nameInvalid = remember { mutableStateOf(false) }
    val createFailure = remember { mutableStateOf<CatalogFailure?>(null) }
    val actionFailure = remember { mutableStateOf<CatalogFailure?>(null) }
    val busy = remember { mutableStateOf(false) }
    // Id of the webhook whose curl example is shown. It is set from the result of a create or
    // rotate, and ColumnContent falls back to the first webhook when it is null or not in the
    // list.
    val exampleId = remember { mutableStateOf<String?>(null) }
    // Transient status message, cleared after STATUS_VISIBLE_MS.
    val status = remember { mutableStateOf<StringResource?>(null) }
    // Transformation editor state.
    val transformation = remember { mutableStateOf("") }
    // Set only by saveTransformation's size check and cleared on each edit, so the error shows
    // until the user types again.
    val transformationTooLarge = remember { mutableStateOf(false) }
    val transformationFailure = remember { mutableStateOf<CatalogFailure?>(null) }
    val clipboard = LocalClipboardManager.current

    // Load the room's webhooks; re-runs when the room or the reload count changes.
    LaunchedEffect(room.id, reloads.intValue) {
        // The spinner shows only while nothing is loaded yet. On a reload after a create, the list
        // is non-empty, loading stays false and the old entries stay on screen until the new list
        // arrives.
        loading.value = webhooks.value.isEmpty()
        // A failed load keeps the previous list and only records the failure. ColumnContent shows
        // that failure in place of the list only when the list is empty.
        when (val result = operations.list(room.id)) {
            is CatalogResult.Ok -> {
                webhooks.value = result.value
                loadFailure.value = null
            }
            is CatalogResult.Failed -> loadFailure.value = result.failure
        }
        // Reset after both outcomes, so a failed first load ends the spinner and reveals the error
        // with its retry button.
        loading.value = false
    }

    // Clear the status message after STATUS_VISIBLE_MS.
    LaunchedEffect(status.value) {
        // Keyed on the message, so setting a different message cancels the pending delay and
        // starts a fresh 3-second one. Writing the same resource again while it shows does not
        // change the key, and the running timer continues.
        if (status.value != null) {
            delay(STATUS_VISIBLE_MS)
            status.value = null
        }
    }

    val current = view.value
    // The title is the localized webhooks title joined to the room's name with " · ".
    val title = stringResource(Res.string.bo_hook_title) + " · " + room.name
    // Footer and body both get the same state holders, so a change made by a footer button, such
    // as the view or busy, recomposes the body too.
    CatalogDialogScaffold(
        title = title,
        onDismiss = { closeIfNotBusy(controller, busy) },
        actions = {
            DialogActions(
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
        // Receives the clipboard and the load and create state that the footer does not need,
        // because only the body shows the list and the create form.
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

/**
 * 3000 ms: how long a status hint stays in the overview before the effect clears it.
 */
private const val STATUS_VISIBLE_MS = 3000L

private const val CODE_MIN_LINES = 10

private const val CODE_MAX_LINES = 18

private const val FIELD_BORDER_DP = 1

// One webhook card: name with optional transformation badge, a copyable value and action buttons.
@Composable
private fun WebhookItem(
    webhook: BackofficeRoomWebhook,
    enabled: Boolean,
    onTransformation: () -> Unit,
    onRotate: () -> Unit,
    onDelete: () -> Unit,
    onCopy: () -> Unit,
) {
    // Card styling matches WebhookExample: 12 dp rounded corners, text-field container background
    // and 12 dp padding.
    val colors = SuperAppTheme.colors
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(12.dp))
            .background(colors.textFieldContainer)
            .padding(12.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The weight with fill = false lets the name take only the width it needs. The badge
            // then sits right after a short name, and a long name is ellipsized to one line before
            // it pushes the badge out.
            Text(
                text = webhook.name,
                style = TypographyTokens.ds14Medium.toTextStyle(),
                color = colors.basicTextPrimary,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                modifier = Modifier.weight(1f, fill = false),
            )
            // The badge shows when the stored transformation has any non-whitespace content. An
            // empty or whitespace-only transformation counts as none.
            if (webhook.transformation.isNotBlank()) {
                Text(
                    text = stringResource(Res.string.bo_hook_transformation_badge),
                    style = TypographyTokens.ds12Regular.toTextStyle(),
                    color = SuperAppTheme.elementBrand,
                    maxLines = 1,
                )
            }
        }

        // Selectable value with copy button
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The URL takes the remaining width, so the copy button keeps its place however long
            // the URL is.
            SelectionContainer(modifier = Modifier.weight(1f)) {
                WebhookItemUrlText(webhook, colors)
            }
            // Copy has no enabled flag, so the URL can still be copied while an action is in
            // progress.
            TextButton(
                text = stringResource(Res.string.bo_hook_copy),
                onClick = onCopy,
            )
        }

        // These three buttons are disabled while busy, which keeps a second request from starting
        // before the first finishes.
        Row(
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.Top,
        ) {
            TextButton(
                text = stringResource(Res.string.bo_hook_transformation),
                onClick = onTransformation,
                enabled = enabled,
            )
            TextButton(
                text = stringResource(Res.string.bo_hook_rotate),
                onClick = onRotate,
                enabled = enabled,
            )
            TextButton(
                text = stringResource(Res.string.bo_hook_delete),
                onClick = onDelete,
                enabled = enabled,
            )
        }
    }
}

// Example block for a webhook: a label with the hook's name, a copy button
// and a selectable body.
@Composable
private fun WebhookExample(webhook: BackofficeRoomWebhook, onCopy: () -> Unit) {
    // Uses the same card look as WebhookItem so the example block reads as part of the list.
    val colors = SuperAppTheme.colors
    Column(
        modifier =
            Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(12.dp))
                .background(colors.textFieldContainer)
                .padding(12.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        // The label takes the free width and the copy button stays at the right edge.
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            CatalogFieldLabel(
                text = stringResource(Res.string.bo_hook_example) + " · " + webhook.name,
                modifier = Modifier.weight(1f),
            )
            TextButton(text = stringResource(Res.string.bo_hook_copy), onClick = onCopy)
        }
        // The selectable body shows the same webhookCurlExample text that onCopyExampleClick
        // copies, so what is copied matches what is on screen.
        SelectionContainer {
            WebhookExampleText(webhook, colors)
        }
    }
}

/**
 * Labelled multi-line code entry in a bordered box, using monospace body type so the content reads as code.
 */
@Composable
private fun WebhookCodeField(
    value: String,
    onValueChange: (String) -> Unit,
    label: String,
    enabled: Boolean,
) {
    val colors = SuperAppTheme.colors
    val shape = RoundedCornerShape(12.dp)
    // The label sits above the bordered box, 8 dp apart, so the border frames only the editable
    // text.
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        CatalogFieldLabel(text = label, modifier = Modifier.padding(bottom = 8.dp))
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .clip(shape)
                .border(
                    width = 1.dp,
                    color = colors.basicBorderPrimary,
                    shape = shape,
                )
                .padding(horizontal = 16.dp, vertical = 12.dp),
            contentAlignment = Alignment.TopStart,
        ) {
            // Shows between 10 and 18 lines. Longer content scrolls inside the field instead of
            // growing the dialog.
            BasicTextField(
                value = value,
                onValueChange = onValueChange,
                enabled = enabled,
                singleLine = false,
                maxLines = 18,
                minLines = 10,
                textStyle = TypographyTokens.ds14Regular.toTextStyle().copy(
                    color = if (enabled) colors.basicTextPrimary else colors.basicTextSecondary,
                    fontFamily = FontFamily.Monospace,
                ),
                cursorBrush = SolidColor(colors.accentActivePrimaryForeground),
                modifier = Modifier
                    .fillMaxWidth()
                    .semantics { contentDescription = label },
            )
        }
    }
}

/**
 * Writes the text as a plain AnnotatedString, then sets the status message. That change starts the
 * 3-second clear effect in CatalogWebhooksDialog.
 */
private fun copyToClipboard(
    clipboard: ClipboardManager,
    statusDelegate: MutableState<StringResource?>,
    text: String,
    done: StringResource,
) {
    clipboard.setText(AnnotatedString(text))
    statusDelegate.value = done
}

/**
 * Called from both the create button and the keyboard Done action. It reads the draft at call
 * time, not the value from when the lambda was built.
 */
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
    // The name is trimmed before validation and sending. A draft of "  ops  " is checked and
    // created as "ops".
    val name = draftDelegate.value.trim()
    // Ignores a second create while any request is running, such as a double tap or Done pressed
    // during a save.
    if (busyDelegate.value) {
        return
    }
    // An invalid name marks the field and sends nothing. busy is still false at this point, so the
    // form stays editable.
    if (!isValidWebhookName(name)) {
        nameInvalidDelegate.value = true
        return
    }
    // Old errors are cleared before the request, so the field shows only the outcome of this
    // attempt.
    nameInvalidDelegate.value = false
    createFailureDelegate.value = null
    actionFailureDelegate.value = null
    // Set before launching so the form, the card buttons and the dismissal are blocked before the
    // coroutine runs.
    busyDelegate.value = true
    scope.launch {
        val result = operations.create(room.id, name)
        // busy is reset before the outcome is applied, so the form is editable again whether the
        // call succeeded or failed.
        busyDelegate.value = false
        when (result) {
            is CatalogResult.Ok -> {
                draftDelegate.value = ""
                // The new webhook becomes the example to show. If the result carries no webhook,
                // the id is null and the example falls back to the first list entry.
                exampleIdDelegate.value = result.value?.id
                statusDelegate.value = Res.string.bo_hook_created
                // The increment re-runs the loading effect so the new webhook appears. The list is
                // already non-empty or the draft was on screen, so no spinner replaces the form
                // unless the list was empty.
                reloadsDelegate.intValue += 1
            }

            is CatalogResult.Failed -> {
                // A failure keeps the draft so the user can retry without retyping it. The error
                // shows under the name field.
                createFailureDelegate.value = result.failure
            }
        }
    }
}

/**
 * Runs the delete or rotate request held in the Confirm target, then returns to the overview
 * whatever the outcome.
 */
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
    // Blocks a second confirm tap while the first request is still running.
    if (busyDelegate.value) {
        return
    }
    // The old action error is cleared as the request starts, so the overview later shows only this
    // attempt's outcome.
    busyDelegate.value = true
    actionFailureDelegate.value = null
    scope.launch {
        // Each branch sets its success message itself and yields null, or yields the failure. The
        // shared tail below then handles both actions the same way.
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
                    // After a rotate, the example switches to the id returned by the server. It is
                    // null when the result has no webhook.
                    exampleIdDelegate.value = result.value?.id
                    statusDelegate.value = Res.string.bo_hook_rotated
                    null
                }

                is CatalogResult.Failed -> result.failure
            }
        }
        // busy is reset before the view changes, so the overview's buttons are enabled again as
        // soon as it appears.
        busyDelegate.value = false
        // On success this writes null, which clears any action error. On failure the overview
        // shows the error as a hint.
        actionFailureDelegate.value = failure
        viewDelegate.value = WebhookView.Overview
        // The list is reloaded after a failure as well, so the overview reflects the server state
        // either way.
        reloadsDelegate.intValue += 1
    }
}

/**
 * Saves the edited transformation of the given webhook and goes back to the overview only after a
 * success.
 */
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
    // A save while another request runs is ignored.
    if (busy.value) return
    // The size check runs on the untrimmed text, while the request sends the trimmed text.
    // Surrounding whitespace therefore counts toward the limit.
    if (isWebhookTransformationTooLarge(transformation.value)) {
        transformationTooLarge.value = true
        return
    }
    // Both errors are reset before sending, so only the outcome of this save is shown.
    transformationTooLarge.value = false
    transformationFailure.value = null
    busy.value = true
    scope.launch {
        // Sends the text held in the state at the time the coroutine runs. The field is disabled
        // while busy, so it matches what the user saved.
        val outcome = operations.updateTransformation(
            room.id,
            webhook.id,
            transformation.value.trim(),
        )
        // busy is reset before the outcome is applied, so after a failure the editor is editable
        // again.
        busy.value = false
        when (outcome) {
            is CatalogResult.Ok -> {
                status.value = Res.string.bo_hook_transformation_saved
                // On success the editor closes and the list reloads, and the transformation badge
                // then reflects the saved text. On failure the view stays in the editor with the
                // error below the field.
                view.value = WebhookView.Overview
                reloads.intValue = reloads.intValue + 1
            }
            is CatalogResult.Failed -> transformationFailure.value = outcome.failure
        }
    }
}

/**
 * Dismissal does nothing while a request runs, so the dialog cannot close before the result is
 * applied to its state.
 */
private fun closeIfNotBusy(controller: BackofficeCatalogController, busy: MutableState<Boolean>) {
    if (!busy.value) controller.closeDialog()
}

/**
 * Footer buttons for the current view. Each view gets a cancel or close action plus at most one
 * primary button.
 */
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
    exampleId: MutableState<String?>,
    reloads: MutableIntState,
    transformation: MutableState<String>,
    transformationTooLarge: MutableState<Boolean>,
    transformationFailure: MutableState<CatalogFailure?>,
) {
    // The overview has only a close button, and it works even while busy. Dismissal through
    // onDismiss checks busy instead.
    when (current) {
        WebhookView.Overview -> ButtonPrimary(
            text = stringResource(Res.string.bo_hook_close),
            onClick = remember(controller) { { controller.closeDialog() } },
        )

        is WebhookView.Confirm -> {
            // Cancel only changes the view. It is disabled while busy so the confirmation stays up
            // until the request finishes and confirmAction itself switches back.
            TextButton(
                text = stringResource(Res.string.bo_cat_cancel),
                onClick = remember { { view.value = WebhookView.Overview } },
                enabled = !busy.value,
            )
            // The label repeats the chosen action. Both delete and rotate use the Cancel tone.
            ButtonPrimary(
                text = stringResource(if (current.action == WebhookAction.DELETE) Res.string.bo_hook_delete else Res.string.bo_hook_rotate),
                onClick = remember(scope, operations, room, current) { {
                    // The remember is keyed on current, so confirming after switching to another
                    // webhook or action runs with the new target.
                    confirmAction(scope, busy, actionFailure, operations, room, status, exampleId, view, reloads, current)
                } },
                loading = busy.value,
                tone = ButtonTone.Cancel,
            )
        }

        is WebhookView.Transformation -> {
            // Leaving the editor keeps the edited text in state, but onTransformationClick reloads
            // it from the webhook when the editor is opened again.
            TextButton(
                text = stringResource(Res.string.bo_cat_cancel),
                onClick = remember { { view.value = WebhookView.Overview } },
                enabled = !busy.value,
            )
            // Save shows a loading state while busy. Double submits are stopped inside
            // saveTransformation.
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

/** The dialog's body for the current view. */
@Composable
private fun ColumnScope.ColumnContent(
    current: WebhookView,
    scope: CoroutineScope,
    operations: CatalogWebhookOperations,
    room: BackofficeMatrixRoom,
    clipboard: ClipboardManager,
    transformation: MutableState<String>,
    transformationTooLarge: MutableState<Boolean>,
    transformationFailure: MutableState<CatalogFailure?>,
    busy: MutableState<Boolean>,
    status: MutableState<StringResource?>,
    actionFailure: MutableState<CatalogFailure?>,
    loadFailure: MutableState<CatalogFailure?>,
    loading: MutableState<Boolean>,
    webhooks: MutableState<List<BackofficeRoomWebhook>>,
    reloads: MutableIntState,
    view: MutableState<WebhookView>,
    draft: MutableState<String>,
    nameInvalid: MutableState<Boolean>,
    createFailure: MutableState<CatalogFailure?>,
    exampleId: MutableState<String?>,
) {
    // Called by both the button and the keyboard Done action.
    val create = {
        createWebhook(scope, draft, busy, nameInvalid, createFailure, actionFailure, operations, room, exampleId, status, reloads)
    }
    // Body for the current view. Confirm and Transformation first show the target webhook's name,
    // then view-specific text.
    when (current) {
        is WebhookView.Confirm -> {
            CatalogEmphasis(current.webhook.name)
            CatalogBodyText(
                stringResource(
                    if (current.action == WebhookAction.DELETE) Res.string.bo_hook_delete_confirm else Res.string.bo_hook_rotate_confirm,
                ),
            )
        }
        is WebhookView.Transformation -> {
            CatalogEmphasis(current.webhook.name)
            CatalogBodyText(stringResource(Res.string.bo_hook_transformation_hint))
            // The field is disabled while a save runs. Each edit goes through
            // onTransformationChanged, which clears both errors shown below.
            WebhookCodeField(
                value = transformation.value,
                onValueChange = { onTransformationChanged(transformation, transformationTooLarge, transformationFailure, it) },
                label = stringResource(Res.string.bo_hook_transformation_label),
                enabled = !busy.value,
            )
            // The size error and the request failure are separate hints. Only one is set after a
            // given save attempt.
            if (transformationTooLarge.value) {
                CatalogHint(stringResource(Res.string.bo_hook_err_transformation_too_large), isError = true)
            }
            transformationFailure.value?.let { CatalogHint(webhookFailureText(it), isError = true) }
        }
        WebhookView.Overview -> {
            CatalogBodyText(stringResource(Res.string.bo_hook_hint))
            // The status hint shows until the timed effect clears it, for example "created" after
            // a successful create.
            status.value?.let { CatalogHint(stringResource(it)) }
            // Errors from delete, rotate or create requests show above the list, not inside the
            // cards.
            actionFailure.value?.let { CatalogHint(webhookFailureText(it), isError = true) }
            val failedToLoad = loadFailure.value
            val list = webhooks.value
            // Order matters. Loading wins first, then a load failure with nothing loaded, then the
            // empty message, then the list.
            when {
                // loading is true only while the list is empty, so this branch never hides entries
                // that are already loaded.
                loading.value -> {
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Spinner(modifier = Modifier.size(24.dp), strokeWidth = 2.dp)
                        CatalogHint(stringResource(Res.string.bo_cat_loading))
                    }
                }
                // A load failure replaces the list only when nothing is loaded; after a failed
                // reload the previous entries stay visible.
                failedToLoad != null && list.isEmpty() -> {
                    CatalogHint(webhookFailureText(failedToLoad), isError = true)
                    // Retry bumps the reload counter. loading turns true again because the list is
                    // still empty, so the spinner replaces this error.
                    TextButton(stringResource(Res.string.bo_cat_retry), { reloads.intValue += 1 })
                }
                // Reached when the list is empty and no failure is recorded, for example a room
                // without webhooks.
                list.isEmpty() -> {
                    CatalogBodyText(stringResource(Res.string.bo_hook_empty))
                }
                else -> {
                    // Each card's handlers only change state or copy to the clipboard. Server
                    // calls start from the footer or from the create form.
                    list.forEach { webhook ->
                        WebhookItem(
                            webhook = webhook,
                            enabled = !busy.value,
                            onTransformation = {
                                onTransformationClick(webhook, actionFailure, transformation, transformationTooLarge, transformationFailure, view)
                            },
                            onRotate = { onRotateClick(webhook, actionFailure, view) },
                            onDelete = { onDeleteClick(webhook, actionFailure, view) },
                            onCopy = { onCopyUrlClick(webhook, clipboard, status) },
                        )
                    }
                }
            }
            // The create form stays hidden while only a load failure can be shown.
            if (!(failedToLoad != null && list.isEmpty())) {
                // When the load failed with nothing loaded, this branch is skipped, so the create
                // form and the example are not shown next to the retry button.
                val failed = createFailure.value
                TextInput(
                    value = draft.value,
                    onValueChange = { onDraftChanged(draft, nameInvalid, createFailure, it) },
                    label = stringResource(Res.string.bo_hook_name_label),
                    placeholder = stringResource(Res.string.bo_hook_name_hint),
                    description =
                        when {
                            // A local validation error takes precedence over a server failure when
                            // both are set.
                            nameInvalid.value -> stringResource(Res.string.bo_hook_err_name_invalid)
                            failed != null -> webhookFailureText(failed)
                            else -> null
                        },
                    enabled = !busy.value,
                    isError = nameInvalid.value || failed != null,
                    imeAction = ImeAction.Done,
                    onImeAction = create,
                )
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.End,
                ) {
                    // Enabled only for a non-blank draft while idle. createWebhook still trims and
                    // validates the name before sending.
                    ButtonPrimary(
                        stringResource(Res.string.bo_hook_create),
                        onClick = create,
                        enabled = draft.value.isNotBlank() && !busy.value,
                        loading = busy.value && current == WebhookView.Overview,
                    )
                }
            }
            // Prefer the webhook created last, else the first one; hidden during a reload.
            val example = list.firstOrNull { it.id == exampleId.value } ?: list.firstOrNull()
            // Example selection: with entries a and b and exampleId "b", b is shown. After b is
            // deleted or when exampleId is null, a is shown.
            if (!loading.value && example != null) {
                WebhookExample(example) { onCopyExampleClick(example, clipboard, status) }
            }
        }
    }
}

//
// Components
//

private enum class WebhookAction { DELETE, ROTATE }

/** The dialog's sub-views. */
private sealed interface WebhookView {
    /**
     * Default view: the list, the create form and the example.
     */
    data object Overview : WebhookView

    /**
     * Keeps the webhook snapshot taken when the button was pressed, so the confirmation text and
     * the request use that id even if the list reloads meanwhile.
     */
    data class Confirm(
        val webhook: BackofficeRoomWebhook,
        val action: WebhookAction,
    ) : WebhookView

    /**
     * Holds the webhook being edited. The editor's text lives in separate state, seeded from this
     * webhook when the editor opens.
     */
    data class Transformation(val webhook: BackofficeRoomWebhook) : WebhookView
}

/**
 * A small labelled value: the label is uppercased in bold label type above the value text.
 */
@Composable
private fun WebhookField(
    label: String,
    value: String,
    valueColor: Color,
) {
    Column(verticalArrangement = Arrangement.spacedBy(2.dp)) {
        Text(
            text = label.uppercase(),
            style = MaterialTheme.typography.labelSmall,
            fontWeight = FontWeight.Bold,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
        )
        Text(text = value, style = MaterialTheme.typography.bodySmall, color = valueColor)
    }
}

// Handlers and text helpers of the catalog webhooks dialog. The state setters and the copy
// helper they call are declared beside [CatalogWebhooksDialog]:
//   private fun setView(viewState: MutableState<WebhookView>, view: WebhookView)
//   private fun setDraft(draftState: MutableState<String>, s: String)
//   private fun setNameInvalid(nameInvalidState: MutableState<Boolean>, z: Boolean)
//   private fun setCreateFailure(createFailureState: MutableState<CatalogFailure?>, failure: CatalogFailure?)
//   private fun setActionFailure(actionFailureState: MutableState<CatalogFailure?>, failure: CatalogFailure?)
//   private fun setTransformation(transformationState: MutableState<String>, s: String)
//   private fun setTransformationTooLarge(transformationTooLargeState: MutableState<Boolean>, z: Boolean)
//   private fun setTransformationFailure(transformationFailureState: MutableState<CatalogFailure?>, failure: CatalogFailure?)
//   private fun copyToClipboard(clipboard: ClipboardManager, statusState: MutableState<StringResource?>, text: String, done: StringResource)

private fun setView(viewState: MutableState<WebhookView>, view: WebhookView) { viewState.value = view }
/**
 * Each setter writes one holder. The event handlers below use them to clear or set several holders
 * in a fixed order.
 */
private fun setDraft(draftState: MutableState<String>, s: String) { draftState.value = s }
private fun setNameInvalid(nameInvalidState: MutableState<Boolean>, z: Boolean) { nameInvalidState.value = z }
private fun setCreateFailure(createFailureState: MutableState<CatalogFailure?>, failure: CatalogFailure?) { createFailureState.value = failure }
private fun setActionFailure(actionFailureState: MutableState<CatalogFailure?>, failure: CatalogFailure?) { actionFailureState.value = failure }
private fun setTransformation(transformationState: MutableState<String>, s: String) { transformationState.value = s }
private fun setTransformationTooLarge(transformationTooLargeState: MutableState<Boolean>, z: Boolean) { transformationTooLargeState.value = z }
private fun setTransformationFailure(transformationFailureState: MutableState<CatalogFailure?>, failure: CatalogFailure?) { transformationFailureState.value = failure }

/** Stores the edited transformation and clears its size and failure errors. */
private fun onTransformationChanged(
    transformationState: MutableState<String>,
    transformationTooLargeState: MutableState<Boolean>,
    transformationFailureState: MutableState<CatalogFailure?>,
    value: String,
) {
    // Both errors are cleared on every keystroke, so a stale size or server error disappears as
    // soon as the text changes.
    setTransformation(transformationState, value)
    setTransformationTooLarge(transformationTooLargeState, false)
    setTransformationFailure(transformationFailureState, null)
}

/** Stores the new webhook name, cut to 64 characters, and clears its errors. */
private fun onDraftChanged(
    draftState: MutableState<String>,
    nameInvalidState: MutableState<Boolean>,
    createFailureState: MutableState<CatalogFailure?>,
    value: String,
) {
    // Trimming happens later in createWebhook, so spaces count toward the 64. Pasting 70
    // characters keeps the first 64.
    setDraft(draftState, value.take(64))
    setNameInvalid(nameInvalidState, false)
    setCreateFailure(createFailureState, null)
}

/** Opens the transformation editor for [webhook]. */
private fun onTransformationClick(
    webhook: BackofficeRoomWebhook,
    actionFailureState: MutableState<CatalogFailure?>,
    transformationState: MutableState<String>,
    transformationTooLargeState: MutableState<Boolean>,
    transformationFailureState: MutableState<CatalogFailure?>,
    viewState: MutableState<WebhookView>,
) {
    // A leftover action error from the overview is cleared so it is gone when the user comes back.
    setActionFailure(actionFailureState, null)
    // The editor always starts from the webhook's stored transformation, which discards any
    // unsaved text from an earlier edit.
    setTransformation(transformationState, webhook.transformation)
    setTransformationTooLarge(transformationTooLargeState, false)
    setTransformationFailure(transformationFailureState, null)
    setView(viewState, WebhookView.Transformation(webhook))
}

/** Asks for confirmation before rotating [webhook]. */
private fun onRotateClick(
    webhook: BackofficeRoomWebhook,
    actionFailureState: MutableState<CatalogFailure?>,
    viewState: MutableState<WebhookView>,
) {
    // Only the view changes here. The server call waits for the confirm button in DialogActions.
    setActionFailure(actionFailureState, null)
    setView(viewState, WebhookView.Confirm(webhook, WebhookAction.ROTATE))
}

/** Asks for confirmation before deleting [webhook]. */
private fun onDeleteClick(
    webhook: BackofficeRoomWebhook,
    actionFailureState: MutableState<CatalogFailure?>,
    viewState: MutableState<WebhookView>,
) {
    // Clears the old action error so that it does not show again when the user cancels the
    // confirmation.
    setActionFailure(actionFailureState, null)
    setView(viewState, WebhookView.Confirm(webhook, WebhookAction.DELETE))
}

/** Copies the url of [webhook] to the clipboard. */
private fun onCopyUrlClick(
    webhook: BackofficeRoomWebhook,
    clipboard: ClipboardManager,
    statusState: MutableState<StringResource?>,
) {
    // Copies the full URL even though the card may show it cut to two lines.
    copyToClipboard(clipboard, statusState, webhook.url, Res.string.bo_hook_url_copied)
}

/** Copies the curl example for [example] to the clipboard. */
private fun onCopyExampleClick(
    example: BackofficeRoomWebhook,
    clipboard: ClipboardManager,
    statusState: MutableState<StringResource?>,
) {
    // Copies the full curl text built from the URL, the same text that WebhookExampleText
    // displays.
    copyToClipboard(clipboard, statusState, webhookCurlExample(example.url), Res.string.bo_hook_example_copied)
}

/** Sets [label] as the code field's content description. */
private fun SemanticsPropertyReceiver.describeCodeField(label: String) {
    // Gives the field an accessibility label equal to the visible label text.
    contentDescription = label
}

/** The url of [webhook] in monospace, cut to two lines. */
@Composable
private fun WebhookItemUrlText(
    webhook: BackofficeRoomWebhook,
    colors: SuperAppColors,
) {
    // Long URLs are cut to two lines with an ellipsis, and the copy button supplies the full
    // value.
    Text(
        text = webhook.url,
        color = colors.basicTextSecondary,
        overflow = TextOverflow.Ellipsis,
        maxLines = 2,
        style = TypographyTokens.ds12Regular.toTextStyle().copy(fontFamily = FontFamily.Monospace),
    )
}

/** The curl example for [webhook] in monospace. */
@Composable
private fun WebhookExampleText(
    webhook: BackofficeRoomWebhook,
    colors: SuperAppColors,
) {
    // The example is not limited in lines, so the whole curl text is visible and selectable.
    Text(
        text = webhookCurlExample(webhook.url),
        color = colors.basicTextPrimary,
        style = TypographyTokens.ds12Regular.toTextStyle().copy(fontFamily = FontFamily.Monospace),
    )
}
