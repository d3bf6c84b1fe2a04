/*
 * Renders the create, delete, send-message and rename dialogs for the contact-center connectors
 * screen. The create, delete and send dialogs keep their editable state in a form object from
 * AiccConnectorsVM. Each form is remembered per channel or per connector id, so recomposition
 * reuses it until that key changes. Rename keeps its name, failure and pending flag in local
 * Compose state instead. Every dialog uses AiccDialogFrame and closes through vm.closeDialog, and
 * each sends its primary button and the frame's onSave to one submit action; the create, send and
 * rename dialogs also route their fields' Done key there. Request failures appear in
 * AiccGroupsErrorBox below the fields.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.connectors

import com.norravan.softphone.kmp.presentation.screens.contactCenter.groups.AiccGroupsErrorBox
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp

import com.norravan.softphone.core.model.aicc.AiccFailure
import com.norravan.softphone.core.model.aicc.connectors.AiccConnector
import com.norravan.softphone.core.model.aicc.connectors.AiccConnectorGroupsRules
import com.norravan.softphone.core.model.aicc.connectors.AiccConnectorLabels
import com.norravan.softphone.core.model.aicc.connectors.isRejected
import com.norravan.softphone.kmp.presentation.screens.matrix.catalog.CatalogHint
import com.norravan.softphone.kmp.presentation.screens.matrix.catalog.CatalogTextArea
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.components.ButtonPrimary
import com.norravan.superapp.designsystem.components.ButtonSecondary
import com.norravan.superapp.designsystem.components.ButtonTone
import com.norravan.superapp.designsystem.components.TextButton
import com.norravan.superapp.designsystem.components.TextFieldKeyboardType
import com.norravan.superapp.designsystem.components.TextInput
import com.norravan.superapp.designsystem.toTextStyle
import com.norravan.superapp.designsystem.tokens.TypographyTokens

import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.aicc_connectors_botfather_create
import torbeto.composeapp.generated.resources.aicc_connectors_botfather_hint
import torbeto.composeapp.generated.resources.aicc_connectors_call_name_placeholder
import torbeto.composeapp.generated.resources.aicc_connectors_common_add
import torbeto.composeapp.generated.resources.aicc_connectors_common_cancel
import torbeto.composeapp.generated.resources.aicc_connectors_common_done
import torbeto.composeapp.generated.resources.aicc_connectors_common_save
import torbeto.composeapp.generated.resources.aicc_connectors_common_send
import torbeto.composeapp.generated.resources.aicc_connectors_create_connected
import torbeto.composeapp.generated.resources.aicc_connectors_create_submit
import torbeto.composeapp.generated.resources.aicc_connectors_create_title
import torbeto.composeapp.generated.resources.aicc_connectors_delete_failed
import torbeto.composeapp.generated.resources.aicc_connectors_delete_groups
import torbeto.composeapp.generated.resources.aicc_connectors_delete_submit
import torbeto.composeapp.generated.resources.aicc_connectors_delete_text
import torbeto.composeapp.generated.resources.aicc_connectors_delete_title
import torbeto.composeapp.generated.resources.aicc_connectors_email_after_create
import torbeto.composeapp.generated.resources.aicc_connectors_email_display_name
import torbeto.composeapp.generated.resources.aicc_connectors_email_public_address
import torbeto.composeapp.generated.resources.aicc_connectors_email_unavailable
import torbeto.composeapp.generated.resources.aicc_connectors_error_name_long
import torbeto.composeapp.generated.resources.aicc_connectors_field_api_base
import torbeto.composeapp.generated.resources.aicc_connectors_field_api_base_placeholder
import torbeto.composeapp.generated.resources.aicc_connectors_field_bot_token
import torbeto.composeapp.generated.resources.aicc_connectors_field_name
import torbeto.composeapp.generated.resources.aicc_connectors_field_name_placeholder
import torbeto.composeapp.generated.resources.aicc_connectors_no_name
import torbeto.composeapp.generated.resources.aicc_connectors_rename_title
import torbeto.composeapp.generated.resources.aicc_connectors_send_recipient
import torbeto.composeapp.generated.resources.aicc_connectors_send_recipient_empty
import torbeto.composeapp.generated.resources.aicc_connectors_send_recipient_placeholder
import torbeto.composeapp.generated.resources.aicc_connectors_send_text
import torbeto.composeapp.generated.resources.aicc_connectors_send_text_placeholder
import torbeto.composeapp.generated.resources.aicc_connectors_send_title
import torbeto.composeapp.generated.resources.aicc_connectors_telegram_rejected_token
import torbeto.composeapp.generated.resources.aicc_connectors_webhook_warning
import torbeto.composeapp.generated.resources.aicc_connectors_widget_after_create
import torbeto.composeapp.generated.resources.aicc_connectors_widget_connected

import org.jetbrains.compose.resources.stringResource

/**
 * Body paragraph in the design system's 14 regular style and primary text color; the delete dialog
 * uses it for its confirmation and group lines.
 */
@Composable
private fun AiccBodyText(text: String) = Text(
    text = text,
    style = TypographyTokens.Ds14Regular.toTextStyle(),
    color = SuperAppTheme.colors.basicTextPrimary,
)

/**
 * Builds its fields from the channel string: "telegram", "email", "widget" and "call" each add
 * their own block, and any other channel shows only the name, groups and failure. Once the form
 * reaches the WIDGET stage with a created connector, the embed-code view replaces the whole form.
 */
@Composable
internal fun AiccCreateConnectorDialog(
    vm: AiccConnectorsVM,
    channel: String,
    state: AiccConnectorsState,
    labels: AiccConnectorLabels,
    copier: AiccCopier,
) {
    // Keyed on channel, so a different channel builds a fresh form and the values typed for the
    // old one are dropped.
    val form = remember(channel) { vm.createForm(channel) }
    // Collected as Compose state so the dialog recomposes whenever the token check changes; it
    // feeds both the blocked flag and the token error text.
    val simulationState by form.token.state.collectAsState()
    // The group field's view is derived from the screen-level loading flag and group failure, not
    // from the form alone.
    val groups = form.groups.view(state.groupsLoading, state.groupsFailure)
    // A token the check rejected keeps Create disabled even when the form's own rules pass.
    val blocked = form.blocked || simulationState.isRejected
    // One submit path for the button, the frame's onSave and every Done key. onSave and Done
    // ignore the button's enabled flag, so the blocked check is repeated here. The group list is
    // read from state at the moment of submit.
    fun submit() {
        if (!blocked) vm.launch { form.submit(state.groups) }
    }
    // Copied to a local value so the null check smart-casts for the widget block below.
    val created = form.created
    // Done, close and save all just close the dialog here, and the return keeps the regular form
    // from also drawing.
    if (form.stage == AiccCreateStage.WIDGET && created != null) {
        AiccDialogFrame(
            title = stringResource(Res.string.aicc_connectors_widget_connected, created.name),
            width = AiccDialogWidth.LG,
            onClose = vm::closeDialog,
            onSave = vm::closeDialog,
            footer = {
                ButtonPrimary(
                    text = stringResource(Res.string.aicc_connectors_common_done),
                    onClick = vm::closeDialog,
                )
            },
        ) {
            // A missing widget token becomes an empty string rather than hiding the block; the
            // copier reports success or failure through the two notices.
            AiccEmbedCode(
                token = created.widgetToken.orEmpty(),
                onCopy = { copier.copy(it, AiccConnectorsNotice.CodeCopied, AiccConnectorsNotice.CodeCopyFailed) },
            )
        }
        return
    }
    // The submit label changes to the connected text once the stage is DONE. The spinner shows
    // while the form is creating or waiting.
    AiccDialogFrame(
        title = stringResource(Res.string.aicc_connectors_create_title, labels.channel(channel)),
        width = AiccDialogWidth.MD,
        onClose = vm::closeDialog,
        onSave = ::submit,
        footer = {
            TextButton(text = stringResource(Res.string.aicc_connectors_common_cancel), onClick = vm::closeDialog)
            ButtonPrimary(
                text = stringResource(
                    if (form.stage == AiccCreateStage.DONE) Res.string.aicc_connectors_create_connected
                    else Res.string.aicc_connectors_create_submit,
                ),
                onClick = ::submit,
                enabled = !blocked,
                loading = form.creating || form.waiting,
            )
        },
    ) {
        // Telegram adds a hint row with a button that opens a fixed external link.
        if (channel == "telegram") {
            // Read during composition because the remembered click lambda below closes over it.
            val uriHandler = LocalUriHandler.current
            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                CatalogHint(
                    text = stringResource(Res.string.aicc_connectors_botfather_hint),
                    modifier = Modifier.weight(1f),
                )
                // Remembered per URI handler to keep one lambda instance; runCatching drops any
                // exception from openUri, so a link that cannot be opened is silently ignored.
                ButtonSecondary(
                    text = stringResource(Res.string.aicc_connectors_botfather_create),
                    onClick = remember(uriHandler) { { runCatching { uriHandler.openUri("https://t.me/BotFather") } } },
                )
            }
        }

        // A null error gives no description and no error styling; otherwise labelRes picks the
        // string resource.
        val nameError = form.nameError?.let { stringResource(it.labelRes()) }
        // Each change lambda is remembered per form, so recomposition does not create new
        // instances and they always write to the current form.
        TextInput(
            value = form.name,
            onValueChange = remember(form) { { value: String -> form.name = value } },
            label = stringResource(Res.string.aicc_connectors_field_name),
            placeholder = stringResource(
                if (channel == "call") {
                    Res.string.aicc_connectors_call_name_placeholder
                } else {
                    Res.string.aicc_connectors_field_name_placeholder
                },
            ),
            description = nameError,
            isError = nameError != null,
            singleLine = true,
            imeAction = ImeAction.Done,
            onImeAction = ::submit,
        )

        if (channel == "telegram") {
            // Holds the previous focus state, so the field can tell a real focus loss from a focus
            // event that reports no focus.
            var tokenFocus by remember { mutableStateOf(false) }
            Column(verticalArrangement = Arrangement.spacedBy(4.dp), horizontalAlignment = Alignment.Start) {
                // The form's own token error comes first; with none, a rejected check shows the
                // rejected-token text; otherwise there is no error.
                val tokenError = form.tokenError?.let { stringResource(it.labelRes()) }
                    ?: if (simulationState.isRejected) {
                        stringResource(Res.string.aicc_connectors_telegram_rejected_token)
                    } else {
                        null
                    }
                TextInput(
                    value = form.botToken,
                    onValueChange = remember(form) { { value: String -> form.editToken(value) } },
                    // Leaving the token field checks the entered token.
                    modifier = Modifier.onFocusChanged { focus ->
                        if (tokenFocus && !focus.hasFocus) form.verifyToken()
                        // Updated after the comparison. Because it starts false, an initial event
                        // without focus does not trigger verifyToken; only a focused-to-unfocused
                        // change does.
                        tokenFocus = focus.hasFocus
                    },
                    label = stringResource(Res.string.aicc_connectors_field_bot_token),
                    placeholder = BOT_TOKEN_PLACEHOLDER,
                    description = tokenError,
                    isError = tokenError != null,
                    imeAction = ImeAction.Done,
                    onImeAction = ::submit,
                )
                // Shows the progress or result of the token check under the field.
                AiccTokenCheckHint(simulationState)
            }
            Column(verticalArrangement = Arrangement.spacedBy(4.dp), horizontalAlignment = Alignment.Start) {
                // The mode is kept as a plain string, and only the value "webhook" adds a warning
                // under it.
                AiccTelegramModeField(
                    mode = form.mode,
                    onModeChange = remember(form) { { value: String -> form.mode = value } },
                )
                if (form.mode == "webhook") {
                    AiccWarningText(stringResource(Res.string.aicc_connectors_webhook_warning))
                }
            }
            // The API base goes through editApiBase rather than direct assignment, like the token
            // field.
            TextInput(
                value = form.apiBase,
                onValueChange = remember(form) { { value: String -> form.editApiBase(value) } },
                label = stringResource(Res.string.aicc_connectors_field_api_base),
                placeholder = stringResource(Res.string.aicc_connectors_field_api_base_placeholder),
                imeAction = ImeAction.Done,
                onImeAction = ::submit,
            )
        }

        // Email adds a display name, a public address with the email keyboard, and a hint about
        // what happens after creation.
        if (channel == "email") {
            val displayNameError = form.displayNameError?.let { stringResource(it.labelRes()) }
            TextInput(
                value = form.displayName,
                onValueChange = remember(form) { { value: String -> form.displayName = value } },
                label = stringResource(Res.string.aicc_connectors_email_display_name),
                description = displayNameError,
                isError = displayNameError != null,
                imeAction = ImeAction.Done,
                onImeAction = ::submit,
            )

            // Each field maps its own form error to text the same way as the name field.
            val addressError = form.publicAddressError?.let { stringResource(it.labelRes()) }
            TextInput(
                value = form.publicAddress,
                onValueChange = remember(form) { { value: String -> form.publicAddress = value } },
                label = stringResource(Res.string.aicc_connectors_email_public_address),
                placeholder = aiccEmailPublicAddressPlaceholder(),
                description = addressError,
                isError = addressError != null,
                imeAction = ImeAction.Done,
                onImeAction = ::submit,
                keyboardType = TextFieldKeyboardType.Email,
            )
            CatalogHint(stringResource(Res.string.aicc_connectors_email_after_create))
        }

        // Before creation the widget channel only shows a hint; the embed code comes later in the
        // WIDGET stage.
        if (channel == "widget") {
            CatalogHint(stringResource(Res.string.aicc_connectors_widget_after_create))
        }

        // Call fields use the screen's numbers and connectors. settings is null because nothing
        // exists yet, and retry reloads the numbers through the view model.
        if (channel == "call") {
            AiccCallFields(
                form = form.call,
                numbers = state.numbers,
                preview = form.preview,
                labels = labels,
                numberError = form.numberError?.let { stringResource(it.labelRes()) },
                settings = null,
                schemasError = form.schemasError?.let { stringResource(it.labelRes()) },
                connectors = state.connectors,
                onRetry = remember(vm) { { vm.loadNumbers() } },
            )
        }

        // The group picker is shown for every channel, followed by any create failure.
        AiccGroupsField(binding = form.groups, options = state.groups, view = groups, failure = state.groupsFailure)
        // The failure text is adjusted per channel by createFailureText.
        form.createFailure?.let { AiccGroupsErrorBox(createFailureText(channel, it)) }
    }
}

/**
 * For example, an email create failure with HTTP 503 shows the generic text inside the
 * email-unavailable message, while the same code on "telegram" shows the generic text alone.
 */
@Composable
private fun createFailureText(channel: String, failure: AiccFailure): String {
    val text = aiccFailureText(failure)
    return if (channel == "email" && failure.httpCode == EMAIL_UNCONFIGURED_STATUS) {
        stringResource(Res.string.aicc_connectors_email_unavailable, text)
    } else {
        text
    }
}

/**
 * The form is keyed on connector id and loads the connector's groups once. Their names are
 * resolved against the screen's loaded group list, so the dialog can warn which groups the
 * connector belongs to.
 */
@Composable
internal fun AiccDeleteConnectorDialog(
    vm: AiccConnectorsVM,
    connector: AiccConnector,
    state: AiccConnectorsState,
) {
    val id = connector.id
    val form = remember(id) { vm.deleteForm(connector) }
    // Runs when the form first enters composition and is cancelled when the dialog leaves or the
    // form changes.
    LaunchedEffect(form) { form.loadGroups() }
    val groupNames = AiccConnectorGroupsRules.groupNames(form.groupIds, state.groups)
    // One remembered lambda serves both the delete button and the frame's onSave.
    val submit = remember(vm, form) { { vm.delete(form) } }
    AiccDialogFrame(
        title = stringResource(Res.string.aicc_connectors_delete_title),
        width = AiccDialogWidth.SM,
        onClose = vm::closeDialog,
        onSave = submit,
        footer = {
            TextButton(text = stringResource(Res.string.aicc_connectors_common_cancel), onClick = vm::closeDialog)
            ButtonPrimary(
                text = stringResource(Res.string.aicc_connectors_delete_submit),
                onClick = submit,
                enabled = !form.pending,
                loading = form.pending,
                tone = ButtonTone.Cancel,
            )
        },
    ) {
        // A blank or whitespace-only name is replaced by the no-name text, so the sentence never
        // shows an empty quote.
        AiccBodyText(
            stringResource(
                Res.string.aicc_connectors_delete_text,
                connector.name.trim().ifEmpty { stringResource(Res.string.aicc_connectors_no_name) },
            ),
        )
        // The group line appears only when the connector belongs to at least one known group.
        if (groupNames.isNotEmpty()) {
            AiccBodyText(stringResource(Res.string.aicc_connectors_delete_groups, groupNames.joinToString(", ")))
        }
        // The generic failure text is wrapped in the delete-failed message.
        form.failure?.let { AiccGroupsErrorBox(stringResource(Res.string.aicc_connectors_delete_failed, aiccFailureText(it))) }
    }
}

/**
 * The form is keyed on connector id. Recipients come from form.options and can be picked or typed,
 * and the message text is capped by the form's maxLength.
 */
@Composable
internal fun AiccSendDialog(vm: AiccConnectorsVM, connector: AiccConnector) {
    val id = connector.id
    val form = remember(id) { vm.sendForm(connector) }
    // Reloads the recipients every two seconds while the dialog is shown.
    LaunchedEffect(form) {
        // The first load runs at once. The loop stops when the effect is cancelled because the
        // dialog closed or the form changed.
        while (isActive) {
            form.loadMessages()
            delay(2_000L)
        }
    }
    // The filter text is local UI state, not part of the form, so it never becomes the recipient
    // by itself.
    var recipientQuery by remember { mutableStateOf("") }
    // Guarded by canSend because onSave can fire while the button is disabled.
    fun submit() {
        if (form.canSend) vm.launch { form.send() }
    }
    AiccDialogFrame(
        title = stringResource(Res.string.aicc_connectors_send_title),
        width = AiccDialogWidth.MD,
        onClose = vm::closeDialog,
        onSave = ::submit,
        footer = {
            TextButton(text = stringResource(Res.string.aicc_connectors_common_cancel), onClick = vm::closeDialog)
            ButtonPrimary(
                text = stringResource(Res.string.aicc_connectors_common_send),
                onClick = ::submit,
                enabled = form.canSend,
                loading = form.sending,
            )
        },
    ) {
        // An empty query matches every option, since every string contains the empty string.
        val query = recipientQuery.trim()
        // Example: options ["Anna", "Bob"] and query "an" leave ["Anna"], because the match
        // ignores case.
        val matches = form.options.filter { it.contains(query, ignoreCase = true) }
        val addPrefix = stringResource(Res.string.aicc_connectors_common_add)
        // The synthetic add option goes first and is only offered when no option equals the query
        // exactly. That test is case-sensitive: with option "Anna", the query "anna" still offers
        // an add entry for "anna".
        val options = buildList {
            if (query.isNotEmpty() && query !in matches) {
                add(AiccSelectOption("$CREATE_PREFIX$query", "$addPrefix «$query»"))
            }
            matches.forEach { add(AiccSelectOption(it, it)) }
        }
        // An empty recipient is passed as null so the select shows its placeholder.
        val value = form.recipient.ifEmpty { null }
        // A recipient that is not among the current options, for example one created earlier or
        // hidden by the filter, is added back as an option so the select can still show it.
        val manualValue = form.recipient.takeIf { it.isNotEmpty() && options.none { option -> option.value == it } }
        AiccSelectField(
            label = stringResource(Res.string.aicc_connectors_send_recipient),
            value = value,
            options = options + listOfNotNull(manualValue?.let { AiccSelectOption(it, it) }),
            onValueChange = remember(form) {
                { selected: String ->
                    if (selected.startsWith(CREATE_PREFIX)) {
                        // The marker is stripped and the query text is passed to createRecipient;
                        // anything else is an existing option.
                        form.createRecipient(selected.removePrefix(CREATE_PREFIX))
                    } else {
                        form.editRecipient(selected)
                    }
                }
            },
            placeholder = stringResource(Res.string.aicc_connectors_send_recipient_placeholder),
            filter = recipientQuery,
            onFilterChange = remember { { value: String -> recipientQuery = value } },
            filterPlaceholder = stringResource(Res.string.aicc_connectors_send_recipient_placeholder),
            empty = stringResource(Res.string.aicc_connectors_send_recipient_empty),
        )
        // A null maxLength means no length limit.
        CatalogTextArea(
            value = form.text,
            onValueChange = remember(form) { { value: String -> form.editText(value) } },
            label = stringResource(Res.string.aicc_connectors_send_text),
            placeholder = stringResource(Res.string.aicc_connectors_send_text_placeholder),
            maxLength = form.maxLength ?: Int.MAX_VALUE,
        )
    }
}

/**
 * State is keyed on connector id. The trimmed name is sent to vm.rename, which reports back
 * through a callback that stores the failure and clears pending.
 */
@Composable
internal fun AiccRenameDialog(vm: AiccConnectorsVM, connector: AiccConnector) {
    val id = connector.id
    var name by remember(id) { mutableStateOf(connector.name) }
    var failure by remember(id) { mutableStateOf<AiccFailure?>(null) }
    var pending by remember(id) { mutableStateOf(false) }
    val trimmed = name.trim()
    // The length is checked after trimming, so surrounding spaces do not count; 101 characters of
    // text are too long.
    val tooLong = trimmed.length > RENAME_MAX
    // The trimmed text is compared with the stored name as it is, so retyping "Sales" as " Sales "
    // still counts as unchanged.
    val blocked = trimmed.isEmpty() || tooLong || trimmed == connector.name
    // Returning early when pending stops a second request from the frame's onSave or the Done key
    // while one is in flight.
    fun submit() {
        if (blocked || pending) return
        pending = true
        failure = null
        vm.rename(connector, trimmed) { error ->
            failure = error
            pending = false
        }
    }
    AiccDialogFrame(
        title = stringResource(Res.string.aicc_connectors_rename_title),
        width = AiccDialogWidth.SM,
        onClose = vm::closeDialog,
        onSave = ::submit,
        footer = {
            TextButton(text = stringResource(Res.string.aicc_connectors_common_cancel), onClick = vm::closeDialog)
            ButtonPrimary(
                text = stringResource(Res.string.aicc_connectors_common_save),
                onClick = ::submit,
                enabled = !blocked && !pending,
                loading = pending,
            )
        },
    ) {
        // Only the too-long case gets inline text; an empty or unchanged name just disables Save.
        val error = if (tooLong) stringResource(Res.string.aicc_connectors_error_name_long) else null
        TextInput(
            value = name,
            onValueChange = remember(name, failure) {
                {
                        value: String ->
                    name = value
                    failure = null
                }
            },
            label = stringResource(Res.string.aicc_connectors_field_name),
            description = error,
            isError = error != null,
            singleLine = true,
            imeAction = ImeAction.Done,
            onImeAction = ::submit,
        )
        // The request failure is shown below the field in the shared error box.
        failure?.let { AiccGroupsErrorBox(aiccFailureText(it)) }
    }
}

/**
 * Fixed, unlocalized placeholder for the Telegram token field.
 */
private const val BOT_TOKEN_PLACEHOLDER = "123456:AA…"
/**
 * Largest accepted length of the trimmed name in the rename dialog.
 */
private const val RENAME_MAX = 100

/**
 * HTTP 503 (Service Unavailable); for the email channel createFailureText wraps this failure in
 * the email-unavailable message.
 */
private const val EMAIL_UNCONFIGURED_STATUS = 503
/**
 * Marks the synthetic add option in the recipient select. It starts with a NUL character, and
 * onValueChange strips it before calling createRecipient.
 */
private const val CREATE_PREFIX = "\u0000create:"
