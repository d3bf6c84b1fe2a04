package com.norravan.softphone.kmp.presentation.screens.matrix.catalog

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Autorenew
import androidx.compose.material.icons.filled.ContentCopy
import androidx.compose.material.icons.filled.DeleteOutline
import androidx.compose.material.icons.filled.Schema
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.norravan.softphone.core.model.matrix.BackofficeMatrixRoom
import com.norravan.softphone.core.model.matrix.BackofficeRoomWebhook
import com.norravan.superapp.designsystem.components.ButtonPrimary
import com.norravan.superapp.designsystem.components.Spinner
import com.norravan.superapp.designsystem.components.TextButton
import com.norravan.superapp.designsystem.components.TextFieldKeyboardType
import com.norravan.superapp.designsystem.components.TextInput

import kotlinx.coroutines.launch

import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.bo_cat_loading
import torbeto.composeapp.generated.resources.bo_cat_retry
import torbeto.composeapp.generated.resources.bo_hook_copied
import torbeto.composeapp.generated.resources.bo_hook_copy
import torbeto.composeapp.generated.resources.bo_hook_create
import torbeto.composeapp.generated.resources.bo_hook_created
import torbeto.composeapp.generated.resources.bo_hook_delete
import torbeto.composeapp.generated.resources.bo_hook_delete_confirm
import torbeto.composeapp.generated.resources.bo_hook_empty
import torbeto.composeapp.generated.resources.bo_hook_err_name_invalid
import torbeto.composeapp.generated.resources.bo_hook_err_transformation_too_large
import torbeto.composeapp.generated.resources.bo_hook_example
import torbeto.composeapp.generated.resources.bo_hook_example_curl
import torbeto.composeapp.generated.resources.bo_hook_hint
import torbeto.composeapp.generated.resources.bo_hook_name_hint
import torbeto.composeapp.generated.resources.bo_hook_name_label
import torbeto.composeapp.generated.resources.bo_hook_preview
import torbeto.composeapp.generated.resources.bo_hook_rotate
import torbeto.composeapp.generated.resources.bo_hook_rotate_confirm
import torbeto.composeapp.generated.resources.bo_hook_title
import torbeto.composeapp.generated.resources.bo_hook_transformation
import torbeto.composeapp.generated.resources.bo_hook_transformation_configured
import torbeto.composeapp.generated.resources.bo_hook_transformation_hint
import torbeto.composeapp.generated.resources.bo_hook_transformation_label
import torbeto.composeapp.generated.resources.bo_hook_transformation_missing
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.stringResource

/** The Webhooks dialog for a room. */
@Composable
internal fun CatalogWebhooksDialog(
    room: BackofficeMatrixRoom,
    operations: CatalogWebhookOperations,
    onDismiss: () -> Unit,
) {
    val scope = rememberCoroutineScope()
    val clipboard = LocalClipboardManager.current
    // None of this state is keyed on `room`. When the room changes, the draft, the example choice
    // and the old list persist until the new load succeeds.
    var webhooks by remember { mutableStateOf<List<BackofficeRoomWebhook>>(emptyList()) }
    var loading by remember { mutableStateOf(true) }
    var loadFailure by remember { mutableStateOf<CatalogFailure?>(null) }
    // Only ever incremented. Each change restarts the effect below.
    var reloads by remember { mutableIntStateOf(0) }
    var view by remember { mutableStateOf<WebhookView>(WebhookView.Overview) }
    var draft by remember { mutableStateOf("") }
    var nameInvalid by remember { mutableStateOf(false) }
    var createFailure by remember { mutableStateOf<CatalogFailure?>(null) }
    var actionFailure by remember { mutableStateOf<CatalogFailure?>(null) }
    var busy by remember { mutableStateOf(false) }
    var exampleId by remember { mutableStateOf<String?>(null) }
    // Holds a resource rather than text so the message is resolved during composition. It is
    // cleared when a create starts.
    var status by remember { mutableStateOf<StringResource?>(null) }
    var transformation by remember { mutableStateOf("") }
    var transformationTooLarge by remember { mutableStateOf(false) }
    var transformationFailure by remember { mutableStateOf<CatalogFailure?>(null) }

    // Reloads the list whenever the room changes or a reload is requested.
    LaunchedEffect(room, reloads) {
        // When `room` or `reloads` changes, the running load is cancelled, and the new one sets
        // this flag again. A cancelled load never reaches the reset below.
        loading = true
        operations.list(room)
            .onSuccess {
                webhooks = it
                // The error is cleared only on success. While a retry is in flight the old failure
                // stays set, so the create form below stays hidden until the retry succeeds.
                loadFailure = null
            }
            .onFailure { loadFailure = CatalogFailure.from(it) }
        loading = false
    }

    // Called by both the button and the keyboard Done action. The button is disabled for a blank
    // draft, but Done is not, so a blank name is caught here and only flags the field.
    fun create() {
        val name = draft.trim()
        if (name.isEmpty()) {
            nameInvalid = true
            return
        }
        // `busy` disables the name field, the create button and every row action until the request
        // finishes. Because the rows are disabled, the view cannot leave Overview while a create
        // is running.
        busy = true
        nameInvalid = false
        createFailure = null
        actionFailure = null
        status = null
        scope.launch {
            operations.create(room, name)
                .onSuccess { created ->
                    draft = ""
                    // Remembering the new id makes the curl example show the webhook just created
                    // once the reload brings it in.
                    exampleId = created.id
                    // Bumping the counter restarts the LaunchedEffect, which fetches the list
                    // again. The created item is not inserted locally.
                    reloads++
                }
                .onFailure { createFailure = CatalogFailure.from(it) }
            // This runs after either outcome. If the dialog leaves composition, the scope is
            // cancelled and this line is not reached.
            busy = false
        }
    }

    // Copied to a local because a delegated state property can't be smart-cast; the branches below
    // need `current` as Confirm or Transformation to read its fields.
    val current = view
    CatalogDialogScaffold(
        title = stringResource(Res.string.bo_hook_title),
        onDismiss = onDismiss,
    ) {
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
                WebhookCodeField(
                    value = transformation,
                    onValueChange = {
                        transformation = it
                        transformationTooLarge = false
                        transformationFailure = null
                    },
                    label = stringResource(Res.string.bo_hook_transformation_label),
                    enabled = !busy,
                )
                if (transformationTooLarge) {
                    CatalogHint(stringResource(Res.string.bo_hook_err_transformation_too_large), isError = true)
                }
                transformationFailure?.let { CatalogHint(webhookFailureText(it), isError = true) }
            }
            WebhookView.Overview -> {
                CatalogBodyText(stringResource(Res.string.bo_hook_hint))
                status?.let { CatalogHint(stringResource(it)) }
                actionFailure?.let { CatalogHint(webhookFailureText(it), isError = true) }
                // Same reason as `current`: the local lets the failure branch pass a non-null
                // value without `!!`.
                val failedToLoad = loadFailure
                when {
                    loading -> {
                        Row(
                            horizontalArrangement = Arrangement.spacedBy(8.dp),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            Spinner(modifier = Modifier.size(24.dp), strokeWidth = 2.dp)
                            CatalogHint(stringResource(Res.string.bo_cat_loading))
                        }
                    }
                    // A load failure replaces the list only when nothing is loaded. After a failed
                    // reload the previous entries stay visible and the error is not shown, because
                    // a failure leaves `webhooks` unchanged.
                    failedToLoad != null && webhooks.isEmpty() -> {
                        CatalogHint(webhookFailureText(failedToLoad), isError = true)
                        TextButton(stringResource(Res.string.bo_cat_retry), { reloads++ })
                    }
                    webhooks.isEmpty() -> {
                        CatalogBodyText(stringResource(Res.string.bo_hook_empty))
                    }
                    else -> {
                        webhooks.forEach { webhook ->
                            WebhookItem(
                                webhook = webhook,
                                actionsEnabled = !busy,
                                onSelect = {
                                    actionFailure = null
                                    transformation = webhook.transformationContent.orEmpty()
                                    transformationTooLarge = false
                                    transformationFailure = null
                                    view = WebhookView.Transformation(webhook)
                                },
                                onRotate = {
                                    actionFailure = null
                                    view = WebhookView.Confirm(webhook, WebhookAction.ROTATE)
                                },
                                onDelete = {
                                    actionFailure = null
                                    view = WebhookView.Confirm(webhook, WebhookAction.DELETE)
                                },
                                onCopy = {
                                    clipboard.setText(AnnotatedString(webhook.url))
                                    status = Res.string.bo_hook_copied
                                },
                            )
                        }
                    }
                }
                // The create form stays hidden while only a load failure can be shown.
                if (!(loadFailure != null && webhooks.isEmpty())) {
                    TextInput(
                        value = draft,
                        onValueChange = {
                            draft = it
                            nameInvalid = false
                            createFailure = null
                        },
                        label = stringResource(Res.string.bo_hook_name_label),
                        placeholder = stringResource(Res.string.bo_hook_name_hint),
                        errorText =
                            when {
                                nameInvalid -> stringResource(Res.string.bo_hook_err_name_invalid)
                                // The `!!` is checked on the line above. A delegated state
                                // property cannot be smart-cast.
                                createFailure != null -> webhookFailureText(createFailure!!)
                                else -> null
                            },
                        enabled = !busy,
                        isError = nameInvalid || createFailure != null,
                        imeAction = ImeAction.Done,
                        onImeAction = { create() },
                    )
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.End,
                    ) {
                        ButtonPrimary(
                            stringResource(Res.string.bo_hook_create),
                            onClick = { create() },
                            enabled = draft.isNotBlank() && !busy,
                            loading = busy && view == WebhookView.Overview,
                        )
                    }
                }
                // Prefer the webhook created last, else the first one.
                val example = webhooks.firstOrNull { it.id == exampleId } ?: webhooks.firstOrNull()
                // Hidden during a reload so the example isn't drawn from a list that is about to
                // be replaced.
                if (!loading && example != null) {
                    WebhookExample(
                        example = example,
                        onCopy = {
                            clipboard.setText(AnnotatedString(example.exampleCurl()))
                            status = Res.string.bo_hook_copied
                        },
                    )
                }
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
    data object Overview : WebhookView

    data class Confirm(
        val webhook: BackofficeRoomWebhook,
        val action: WebhookAction,
    ) : WebhookView

    /**
     * Holds the webhook as it was when selected. A later reload doesn't update this copy.
     */
    data class Transformation(val webhook: BackofficeRoomWebhook) : WebhookView
}

@Composable
private fun WebhookItem(
    webhook: BackofficeRoomWebhook,
    actionsEnabled: Boolean,
    onSelect: () -> Unit,
    onRotate: () -> Unit,
    onDelete: () -> Unit,
    onCopy: () -> Unit,
) {
    Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.spacedBy(4.dp),
        ) {
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(2.dp),
            ) {
                Text(
                    text = webhook.name,
                    style = MaterialTheme.typography.bodyMedium,
                    fontWeight = FontWeight.Bold,
                    color = MaterialTheme.colorScheme.onSurface,
                )
                WebhookField(stringResource(Res.string.bo_hook_preview), webhook.preview, MaterialTheme.colorScheme.onSurfaceVariant)
                // Null and empty both count as not configured. This matches the `orEmpty()` used
                // when opening the editor.
                val hasTransformation = !webhook.transformationContent.isNullOrEmpty()
                WebhookField(
                    stringResource(Res.string.bo_hook_transformation),
                    stringResource(
                        if (hasTransformation) Res.string.bo_hook_transformation_configured else Res.string.bo_hook_transformation_missing,
                    ),
                    if (hasTransformation) MaterialTheme.colorScheme.secondary else MaterialTheme.colorScheme.onSurfaceVariant,
                )
                WebhookField(stringResource(Res.string.bo_hook_created), webhook.createdAt, MaterialTheme.colorScheme.onSurfaceVariant)
            }
            Row(horizontalArrangement = Arrangement.spacedBy(4.dp)) {
                IconButton(modifier = Modifier.size(36.dp), onClick = onSelect, enabled = actionsEnabled) {
                    Icon(Icons.Filled.Schema, stringResource(Res.string.bo_hook_transformation), tint = MaterialTheme.colorScheme.onSurface)
                }
                IconButton(modifier = Modifier.size(36.dp), onClick = onRotate, enabled = actionsEnabled) {
                    Icon(Icons.Filled.Autorenew, stringResource(Res.string.bo_hook_rotate), tint = MaterialTheme.colorScheme.onSurface)
                }
                IconButton(modifier = Modifier.size(36.dp), onClick = onCopy, enabled = actionsEnabled) {
                    Icon(Icons.Filled.ContentCopy, stringResource(Res.string.bo_hook_copy), tint = MaterialTheme.colorScheme.onSurface)
                }
                IconButton(modifier = Modifier.size(36.dp), onClick = onDelete, enabled = actionsEnabled) {
                    Icon(Icons.Filled.DeleteOutline, stringResource(Res.string.bo_hook_delete), tint = MaterialTheme.colorScheme.error)
                }
            }
        }
    }
}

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

@Composable
private fun WebhookCodeField(
    value: String,
    onValueChange: (String) -> Unit,
    label: String,
    enabled: Boolean,
) {
    // This field is multi-line with the Default IME action, so Enter inserts a newline instead of
    // submitting. `isError` is fixed to false because its errors are shown as separate hints below
    // the field.
    TextInput(
        value = value,
        onValueChange = onValueChange,
        modifier = Modifier.fillMaxWidth().heightIn(min = 240.dp),
        label = label,
        singleLine = false,
        enabled = enabled,
        isError = false,
        keyboardType = TextFieldKeyboardType.Ascii,
        imeAction = ImeAction.Default,
    )
}

@Composable
private fun WebhookExample(
    example: BackofficeRoomWebhook,
    onCopy: () -> Unit,
) {
    Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
        Text(
            text = stringResource(Res.string.bo_hook_example, example.name),
            style = MaterialTheme.typography.bodyMedium,
            fontWeight = FontWeight.Bold,
            color = MaterialTheme.colorScheme.onSurface,
        )
        CatalogBodyText(stringResource(Res.string.bo_hook_example_curl))
        Row(
            modifier = Modifier.background(MaterialTheme.colorScheme.surfaceVariant, RoundedCornerShape(5.dp)).padding(8.dp),
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            Text(
                modifier = Modifier.weight(1f),
                text = example.exampleCurl(),
                style =
                    MaterialTheme.typography.bodySmall.copy(
                        fontFamily = FontFamily.Monospace,
                        fontSize = 10.sp,
                        lineHeight = 14.sp,
                    ),
                color = MaterialTheme.colorScheme.onSurface,
            )
            // This copy button is never disabled, unlike the row actions, because copying the
            // example sends no request.
            IconButton(modifier = Modifier.size(44.dp), onClick = onCopy) {
                Icon(Icons.Filled.ContentCopy, stringResource(Res.string.bo_hook_copy), tint = MaterialTheme.colorScheme.onSurface)
            }
        }
    }
}
