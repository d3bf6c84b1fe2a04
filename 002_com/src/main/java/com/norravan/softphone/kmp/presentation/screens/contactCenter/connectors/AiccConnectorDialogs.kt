/*
 * Renders the edit dialogs for contact-center connectors and picks one by the connector's channel
 * string. Each dialog gets an editor from AiccConnectorsVM and remembers it per connector id. A
 * LaunchedEffect re-seeds that editor from the live connector, and another starts group loading.
 * From the editor and the shared AiccConnectorsState, each dialog derives canSave, a saving flag
 * and a save lambda that launches the editor's save on the view model only when canSave holds. The
 * frame's footer gets cancel (vm.closeDialog) and that save, while the body shows a tab strip and
 * the selected tab's fields. The email case adds a settings section with mailbox facts, form
 * fields written through editor.edit copies, and a DNS table with one copy button per record.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.connectors

import com.norravan.softphone.kmp.presentation.screens.contactCenter.groups.AiccGroupsErrorBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import com.norravan.softphone.core.model.aicc.connectors.AiccConnector
import com.norravan.softphone.core.model.aicc.connectors.AiccConnectorLabels
import com.norravan.superapp.designsystem.components.ButtonPrimary
import com.norravan.superapp.designsystem.components.TextButton
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.aicc_connectors_common_cancel
import torbeto.composeapp.generated.resources.aicc_connectors_common_save
import org.jetbrains.compose.resources.stringResource
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import com.norravan.softphone.core.model.aicc.connectors.isRejected
import com.norravan.superapp.designsystem.components.TextInput
import torbeto.composeapp.generated.resources.aicc_connectors_dialog_title_telegram
import torbeto.composeapp.generated.resources.aicc_connectors_fact_name
import torbeto.composeapp.generated.resources.aicc_connectors_widget_required
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.ui.Modifier
import com.norravan.softphone.core.model.aicc.connectors.AiccGroupsFieldView
import torbeto.composeapp.generated.resources.aicc_connectors_call_dialog_title
import torbeto.composeapp.generated.resources.aicc_connectors_call_field_name_placeholder
import torbeto.composeapp.generated.resources.aicc_connectors_call_field_name_tip
import androidx.compose.material3.Text
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.toTextStyle
import com.norravan.superapp.designsystem.tokens.TypographyTokens
import torbeto.composeapp.generated.resources.aicc_connectors_dialog_title
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.ui.Alignment
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.norravan.softphone.kmp.presentation.screens.matrix.catalog.CatalogHint
import com.norravan.softphone.kmp.presentation.screens.matrix.catalog.CatalogTextArea
import com.norravan.superapp.designsystem.components.ButtonSecondary
import com.norravan.superapp.designsystem.components.TextFieldKeyboardType
import torbeto.composeapp.generated.resources.aicc_connectors_common_loading
import torbeto.composeapp.generated.resources.aicc_connectors_email_display_name
import torbeto.composeapp.generated.resources.aicc_connectors_email_flood
import torbeto.composeapp.generated.resources.aicc_connectors_email_health
import torbeto.composeapp.generated.resources.aicc_connectors_email_humans
import torbeto.composeapp.generated.resources.aicc_connectors_email_mailbox
import torbeto.composeapp.generated.resources.aicc_connectors_email_mailbox_hint
import torbeto.composeapp.generated.resources.aicc_connectors_email_public_address
import torbeto.composeapp.generated.resources.aicc_connectors_email_quota
import torbeto.composeapp.generated.resources.aicc_connectors_email_robots_filter
import torbeto.composeapp.generated.resources.aicc_connectors_email_save
import torbeto.composeapp.generated.resources.aicc_connectors_email_section
import torbeto.composeapp.generated.resources.aicc_connectors_email_signature
import torbeto.composeapp.generated.resources.aicc_connectors_email_signature_hint
import torbeto.composeapp.generated.resources.aicc_connectors_email_signature_placeholder
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.draw.clip
import com.norravan.softphone.core.model.aicc.connectors.AiccDnsRecord
import com.norravan.softphone.kmp.presentation.screens.matrix.catalog.CatalogFieldLabel
import com.norravan.superapp.designsystem.rowDivider
import torbeto.composeapp.generated.resources.aicc_connectors_common_copy
import torbeto.composeapp.generated.resources.aicc_connectors_email_dns
import torbeto.composeapp.generated.resources.aicc_connectors_email_dns_host
import torbeto.composeapp.generated.resources.aicc_connectors_email_dns_need_address
import torbeto.composeapp.generated.resources.aicc_connectors_email_dns_type
import torbeto.composeapp.generated.resources.aicc_connectors_email_dns_value
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.norravan.softphone.core.model.aicc.connectors.AiccTokenCheckState
import androidx.compose.ui.focus.onFocusChanged
import torbeto.composeapp.generated.resources.aicc_connectors_field_api_base
import torbeto.composeapp.generated.resources.aicc_connectors_field_api_base_placeholder
import torbeto.composeapp.generated.resources.aicc_connectors_field_bot_token
import torbeto.composeapp.generated.resources.aicc_connectors_field_bot_token_replace
import torbeto.composeapp.generated.resources.aicc_connectors_telegram_rejected_token
import com.norravan.softphone.core.model.aicc.connectors.AiccConnectorRules
import torbeto.composeapp.generated.resources.aicc_connectors_call_sync
import torbeto.composeapp.generated.resources.aicc_connectors_call_sync_checked_at
import torbeto.composeapp.generated.resources.aicc_connectors_call_sync_never
import androidx.compose.ui.text.font.FontFamily
import com.norravan.softphone.core.model.aicc.connectors.AiccEmailSettingsRules
import com.norravan.softphone.core.model.aicc.connectors.AiccEmailSettingsView
import torbeto.composeapp.generated.resources.aicc_connectors_email_quota_value
import torbeto.composeapp.generated.resources.aicc_connectors_email_health_error
import torbeto.composeapp.generated.resources.aicc_connectors_email_health_never
import torbeto.composeapp.generated.resources.aicc_connectors_email_health_ok

/**
 * Weight share for the DNS host column, paired with DNS_VALUE_WEIGHT: 0.35 + 0.65 = 1.0, so the
 * two weighted columns split all the width left after the fixed-width columns.
 */
private const val DNS_HOST_WEIGHT = 0.35f

/**
 * Alpha of 0.4 for tinting a record row's secondary background colour.
 */
private const val DNS_ROW_ALPHA = 0.4f

/**
 * Weight share for the DNS value column, the larger of the two weighted columns because record
 * values run longer than hosts.
 */
private const val DNS_VALUE_WEIGHT = 0.65f

/**
 * Fixed width in dp for the DNS record type column.
 */
private const val DNS_TYPE_WIDTH_DP = 56

/**
 * Size in dp of the square reserved for each row's copy button.
 */
private const val DNS_COPY_DP = 32

/**
 * Entry point for editing one connector. Any channel other than "telegram", "widget" or "call",
 * email included, falls through to the generic view dialog. Only the widget dialog receives
 * section.
 */
@Composable
fun AiccConnectorEditDialog(
    vm: AiccConnectorsVM,
    connector: AiccConnector,
    section: AiccConnectorSection?,
    state: AiccConnectorsState,
    labels: AiccConnectorLabels,
    copier: AiccCopier
) {
    // Keyed on connector.id, so the AI bot list is requested once per opened connector.
    // Recomposing with the same id does not fetch it again.
    LaunchedEffect(connector.id) { vm.loadAiBots() }
    // Pick the dialog for the connector's channel.
    when (connector.channel) {
        "telegram" -> AiccTelegramDialog(vm, connector, state, labels, copier)
        "widget" -> AiccWidgetDialog(vm, connector, section, state, labels, copier)
        "call" -> AiccCallDialog(vm, connector, state, labels, copier)
        else -> AiccViewDialog(vm, connector, state, labels, copier)
    }
}

/**
 * Emits the cancel and save buttons as siblings with no layout of their own, so their arrangement
 * comes from the caller's scope. saveEnabled gates the save click, and saving puts that button
 * into its loading state.
 */
@Composable
private fun AiccDialogFooter(
    saveEnabled: Boolean,
    saving: Boolean,
    onCancel: () -> Unit,
    onSave: () -> Unit
) {
    TextButton(
        text = stringResource(Res.string.aicc_connectors_common_cancel),
        onClick = onCancel
    )
    ButtonPrimary(
        text = stringResource(Res.string.aicc_connectors_common_save),
        onClick = onSave,
        enabled = saveEnabled,
        loading = saving
    )
}

/**
 * Telegram connector dialog with a bot token that is checked when its field loses focus. A
 * rejected token blocks saving even when the rest of the form is valid.
 */
@Composable
private fun AiccTelegramDialog(
    vm: AiccConnectorsVM, connector: AiccConnector, state: AiccConnectorsState,
    labels: AiccConnectorLabels, copier: AiccCopier,
) {
    // The editor lives as long as the connector id stays the same. A different id builds a fresh
    // editor through vm.telegramEditor, which drops any unsaved edits of the previous one.
    val editor = remember(connector.id) { vm.telegramEditor(connector) }
    // Re-runs whenever a new connector value arrives for the same id. It pushes that value into
    // the editor and lets the AI binding adopt its assistant settings, without rebuilding the
    // editor.
    LaunchedEffect(connector) {
        editor.connector = connector
        editor.aiAssistant.adopt(connector.aiAssistant)
    }
    // Keyed on the editor instance, so the groups load once per editor and not on every
    // recomposition.
    LaunchedEffect(editor) { editor.groups.load() }
    // Collected as Compose State, because both canSave and the rejected-token message read it. A
    // rejection therefore recomposes the dialog and disables save at the same time.
    val tokenState = editor.token.state.collectAsState()
    // Merges the editor's group selection with the shared loading and failure flags into the view
    // that canSave and the groups field both use.
    val groupsView = editor.groups.view(state.groupsLoading, state.groupsFailure)
    // True only when aiccAiBlockState reports SHOWN for the editor's assistant and the loaded bot
    // list. canSave and save both receive it, so the AI block counts only while it is visible.
    val aiShown = aiccAiShown(editor.aiAssistant, state)
    // Example: a valid form with a rejected token gives true && !true, which is false. Save stays
    // disabled until the token is edited and checked again.
    val canSave = editor.canSave(state.groups, groupsView, aiShown) && !tokenState.value.isRejected
    // Any part of the editor still being written counts as saving
    val saving = editor.updating || editor.waiting || editor.name.pending ||
        editor.groups.pending || editor.sessionClose.pending || editor.aiAssistant.pending
    // This lambda is rebuilt on each recomposition and captures the current canSave. A stale click
    // therefore cannot save a form that has since become invalid.
    val save: () -> Unit = {
        if (canSave) vm.launch {
            editor.save(state.groups, groupsView, aiShown)
        }
    }
    // Holds the previous focus value so that verifyToken fires only on a focused-to-unfocused
    // transition. It does not fire on every focus event.
    val tokenFocused = remember { mutableStateOf(false) }
    // Tabs are derived from the connector, and the content later passes editor.tab through
    // aiccShownTab against this list.
    val tabs = aiccConnectorTabs(connector)
    // Positional arguments: the title, a medium width, vm::closeDialog as the close handler, save
    // as the frame's save action, and the footer row.
    AiccDialogFrame(
        stringResource(Res.string.aicc_connectors_dialog_title_telegram),
        AiccDialogWidth.MD, vm::closeDialog,
        save,
        { Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) { AiccTelegramDialog_lambda_9(canSave, saving, vm, save) } },
    ) {
        Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
            AiccTelegramDialogContent(
                connector, editor, state, tabs, aiShown, labels, groupsView, tokenState, tokenFocused, copier, save,
            )
        }
    }
}

/**
 * Widget connector dialog: General (name, facts, embed code, groups, social links), Sessions, AI and Extended
 * (the widget's appearance, once its settings have loaded).
 */
@Composable
private fun AiccWidgetDialog(
    vm: AiccConnectorsVM,
    connector: AiccConnector,
    section: AiccConnectorSection?,
    state: AiccConnectorsState,
    labels: AiccConnectorLabels,
    copier: AiccCopier,
) {
    // The editor is remembered per connector id, like the other dialogs, so switching tabs or
    // recomposing keeps the unsaved widget edits.
    val editor = remember(connector.id) { vm.widgetEditor(connector) }
    LaunchedEffect(connector) {
        editor.connector = connector
        editor.aiAssistant.adopt(connector.aiAssistant)
    }
    // Two independent effects, both keyed on the editor: one loads the groups and the other runs
    // editor.load. The Extended tab and the social links wait for editor.form to become non-null.
    LaunchedEffect(editor) { editor.groups.load() }
    LaunchedEffect(editor) { editor.load() }
    val groupsView = editor.groups.view(state.groupsLoading, state.groupsFailure)
    val aiShown = aiccAiShown(editor.aiAssistant, state)
    val canSave = editor.canSave(state.groups, groupsView, aiShown)
    // Remembered with every value the lambda reads. A change in canSave, state, the groups view or
    // aiShown builds a new lambda, so the save never runs with stale inputs.
    val save = remember(canSave, vm, editor, state, groupsView, aiShown) {
        { if (canSave) vm.launch { saveAiccWidget(editor, state, groupsView, aiShown) } }
    }
    val tabs = aiccConnectorTabs(connector)
    // The title formats the channel's label from labels, and this dialog uses the large width to
    // fit the appearance settings.
    AiccDialogFrame(
        title = stringResource(Res.string.aicc_connectors_dialog_title, labels.channel(connector.channel)),
        width = AiccDialogWidth.LG,
        onClose = vm::closeDialog,
        onSave = save,
        footer = { AiccDialogFooter(canSave, editor.pending, vm::closeDialog, save) },
    ) {
        Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
            // The sessions alert shows when session-close settings are blocked, and the AI alert
            // comes from the assistant binding, given whether the AI block is shown.
            AiccConnectorTabs(
                tabs,
                editor.tab,
                { editor.tab = it },
                editor.sessionClose.blocked,
                editor.aiAssistant.alert(aiShown),
            )
            val form = editor.form
            // The stored tab is resolved against the available tabs, so a tab missing from this
            // connector's list still maps to something drawable.
            when (aiccShownTab(tabs, editor.tab)) {
                AiccConnectorTab.SESSIONS -> AiccSessionCloseFieldset(editor.sessionClose)
                AiccConnectorTab.AI -> AiccAiTab(editor.aiAssistant, state)
                // Order: the appearance form when loaded, then the load failure, then a loading
                // hint. A null loadFailure makes let return null, and the elvis then draws the
                // hint. A failure draws only the error box.
                AiccConnectorTab.EXTENDED -> when {
                    form != null -> AiccWidgetAppearanceTab(editor, form)
                    else -> editor.loadFailure?.let { AiccGroupsErrorBox(aiccFailureText(it)) }
                        ?: CatalogHint(stringResource(Res.string.aicc_connectors_common_loading))
                }
                AiccConnectorTab.GENERAL -> {
                    // Any entry under the "name" key shows the required-field message. The entry's
                    // value is ignored and only its presence counts.
                    val nameError = editor.errors["name"]?.let { stringResource(Res.string.aicc_connectors_widget_required) }
                    TextInput(
                        value = editor.name,
                        onValueChange = remember(editor) { editor::editName },
                        label = stringResource(Res.string.aicc_connectors_fact_name),
                        description = nameError,
                        isError = nameError != null,
                        onImeAction = save,
                    )
                    // The facts are copyable, and copying the connector id reports IdCopied or
                    // CopyFailed through the copier.
                    AiccConnectorFacts(connector, labels, true) {
                        copier.copy(connector.id, AiccConnectorsNotice.IdCopied, AiccConnectorsNotice.CopyFailed)
                    }
                    // Opened from the card's embed action, the dialog shows the embed code.
                    if (section == AiccConnectorSection.EMBED) {
                        // A missing widget token becomes an empty string, so the embed block still
                        // draws. The copy callback receives whatever text the block hands it.
                        AiccEmbedCode(
                            token = connector.widgetToken.orEmpty(),
                            onCopy = { copier.copy(it, AiccConnectorsNotice.CodeCopied, AiccConnectorsNotice.CodeCopyFailed) },
                        )
                    }
                    // The groups picker draws from the shared options and failure in state, while
                    // editor.groups holds this connector's selection.
                    AiccGroupsField(editor.groups, state.groups, groupsView, state.groupsFailure)
                    // Social links need the loaded form, so they appear only after the widget
                    // settings have arrived.
                    form?.let { AiccWidgetSocialLinks(editor, it) }
                }
            }
            // Drawn under every tab, so a save failure stays visible even after the user switches
            // away from the General tab.
            editor.failure?.let { AiccGroupsErrorBox(aiccFailureText(it)) }
        }
    }
}

/**
 * Shared name input. A local "invalid" result takes precedence over a failure from the name
 * binding. Example: an empty name with an earlier save failure shows the required message, not the
 * failure text.
 */
@Composable
private fun AiccNameField(binding: AiccNameBinding, onImeAction: () -> Unit) {
    val failure = binding.failure
    val error = when {
        binding.invalid -> stringResource(Res.string.aicc_connectors_widget_required)
        failure != null -> aiccFailureText(failure)
        else -> null
    }
    TextInput(
        value = binding.value,
        onValueChange = remember(binding) { binding::edit },
        label = stringResource(Res.string.aicc_connectors_fact_name),
        description = error,
        isError = error != null,
        onImeAction = onImeAction,
    )
}

/**
 * Thin wrapper that feeds the shared AI bot list from state into the AI settings tab for the given
 * assistant binding.
 */
@Composable
fun AiccAiTab(binding: AiccAiAssistantBinding, state: AiccConnectorsState) {
    AiccAiSettingsTab(binding, state.aiBots)
}

/**
 * The single place that decides whether the AI block counts. Every dialog passes its result to
 * canSave and save so that both agree.
 */
internal fun aiccAiShown(binding: AiccAiAssistantBinding, state: AiccConnectorsState): Boolean =
    aiccAiBlockState(binding.assistant, state.aiBots) == AiccAiBlockState.SHOWN

@Composable
private fun AiccCallDialog(
    vm: AiccConnectorsVM,
    connector: AiccConnector,
    state: AiccConnectorsState,
    labels: AiccConnectorLabels,
    copier: AiccCopier,
) {
    // Call connectors get their own editor. Unlike the other dialogs, its saving flag has no
    // session-close part.
    val editor = remember(connector.id) { vm.callEditor(connector) }
    LaunchedEffect(connector) {
        editor.connector = connector
        editor.aiAssistant.adopt(connector.aiAssistant)
    }
    LaunchedEffect(editor) { editor.groups.load() }
    val groupsView: AiccGroupsFieldView = editor.groups.view(state.groupsLoading, state.groupsFailure)
    val aiShown = aiccAiShown(editor.aiAssistant, state)
    val canSave = editor.canSave(state.groups, groupsView, aiShown)
    // Saving is true while the editor or any of its name, groups or AI parts is still being
    // written. The footer shows loading for all of these cases.
    val saving = editor.saving || editor.name.pending || editor.groups.pending || editor.aiAssistant.pending
    // Same pattern as the widget dialog: the lambda is remembered on everything it reads and does
    // nothing while canSave is false.
    val save = remember(canSave, vm, editor, state, groupsView, aiShown) {
        {
            if (canSave) {
                vm.launch { editor.save(state.groups, groupsView, aiShown) }
            }
        }
    }
    val tabs = aiccConnectorTabs(connector)

    // The call settings fit the medium width. The footer row places cancel and save 8dp apart.
    AiccDialogFrame(
        title = stringResource(Res.string.aicc_connectors_call_dialog_title),
        width = AiccDialogWidth.MD,
        onClose = vm::closeDialog,
        onSave = save,
        footer = { Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) { AiccCallDialogFooterRow(canSave, saving, vm, save) } },
    ) {
        Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
            AiccCallDialogContent(tabs, editor, aiShown, state, save, labels, copier, connector, vm, groupsView)
        }
    }
}

@Composable
private fun AiccViewDialog(
    vm: AiccConnectorsVM,
    connector: AiccConnector,
    state: AiccConnectorsState,
    labels: AiccConnectorLabels,
    copier: AiccCopier,
) {
    // Generic dialog for channels without a dedicated editor. Its editor carries an optional email
    // part, which exists only for connectors that have email settings.
    val editor = remember(connector.id) { vm.viewEditor(connector) }

    // Seeds the editable copies from the live connector.
    LaunchedEffect(connector) {
        editor.connector = connector
        editor.aiAssistant.adopt(connector.aiAssistant)
    }
    // Loads the groups for the section editors.
    LaunchedEffect(editor) {
        editor.groups.load()
    }
    // Loads the email settings, when the connector has them.
    LaunchedEffect(editor) {
        // With no email part, the safe call skips loading, so non-email connectors never request
        // email settings.
        editor.email?.load()
    }

    val groupsView = editor.groups.view(state.groupsLoading, state.groupsFailure)
    val aiShown = aiccAiShown(editor.aiAssistant, state)
    val canSave = editor.canSave(state.groups, groupsView, aiShown)
    // Email settings are left out of this flag because they have their own save button and saving
    // state inside the email section.
    val saving = editor.name.pending || editor.groups.pending ||
        editor.sessionClose.pending || editor.aiAssistant.pending
    val save = remember(canSave, vm, editor, state, groupsView, aiShown) {
        {
            if (canSave) {
                vm.launch { editor.save(state.groups, groupsView, aiShown) }
            }
        }
    }
    val tabs = aiccConnectorTabs(connector)
    AiccDialogFrame(
        title = stringResource(Res.string.aicc_connectors_dialog_title, labels.channel(connector.channel)),
        width = if (connector.channel == "email") AiccDialogWidth.LG else AiccDialogWidth.MD,
        onClose = vm::closeDialog,
        onSave = save,
        footer = { Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) { AiccViewDialogFooter(canSave, saving, vm, save) } },
    ) {
        Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
            AiccViewDialogBody(tabs, editor, aiShown, state, save, connector, labels, copier, groupsView, vm)
        }
    }
}

// Email settings section of the AICC connector dialogs: mailbox facts, editable
// form fields, the DNS records table and the save action.
@Composable
private fun AiccEmailSettingsSection(
    vm: AiccConnectorsVM,
    editor: AiccEmailSettingsEditor,
    copier: AiccCopier,
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        AiccSectionTitle(stringResource(Res.string.aicc_connectors_email_section))
        val view = editor.view
        val form = editor.form
        // Branch order: loading first, then the load failure, then the form once both view and
        // form exist. If none of these holds, only the section title is drawn.
        when {
            editor.loading -> CatalogHint(stringResource(Res.string.aicc_connectors_common_loading))
            // The property is read again through let, and the error hint is drawn with the
            // non-null value that let received.
            editor.loadFailure != null -> editor.loadFailure?.let {
                CatalogHint(
                    text = aiccFailureText(it),
                    isError = true,
                )
            }
            view != null && form != null -> {
                // Read-only block: mailbox, quota and health.
                AiccFactRow(label = stringResource(Res.string.aicc_connectors_email_mailbox)) {
                    AiccEmailMailboxRow(copier, view)
                }
                AiccFactRow(label = stringResource(Res.string.aicc_connectors_email_quota)) {
                    AiccEmailQuotaRow(view)
                }
                AiccFactRow(label = stringResource(Res.string.aicc_connectors_email_health)) {
                    EmailHealth(view)
                }
                CatalogHint(stringResource(Res.string.aicc_connectors_email_mailbox_hint))
                // Captured once so that every field below reads the same form snapshot during this
                // composition.
                val currentForm = form
                // Each field writes through editor.edit, copying the form with only its own
                // property changed. Edits to different fields therefore never overwrite one
                // another.
                TextInput(
                    value = currentForm.publicAddress,
                    onValueChange = remember(editor) {
                        { next: String -> editor.edit { it.copy(publicAddress = next) } }
                    },
                    label = stringResource(Res.string.aicc_connectors_email_public_address),
                    placeholder = aiccEmailPublicAddressPlaceholder(),
                    keyboardType = TextFieldKeyboardType.Email,
                )
                TextInput(
                    value = currentForm.displayName,
                    onValueChange = remember(editor) {
                        { next: String -> editor.edit { it.copy(displayName = next) } }
                    },
                    label = stringResource(Res.string.aicc_connectors_email_display_name),
                )
                // The robots filter toggle follows the same copy-one-property pattern as the text
                // fields.
                AiccCheckRow(
                    checked = currentForm.filter,
                    onCheckedChange = remember(editor) {
                        { next: Boolean -> editor.edit { it.copy(filter = next) } }
                    },
                    label = stringResource(Res.string.aicc_connectors_email_robots_filter),
                )
                CatalogTextArea(
                    value = currentForm.humans,
                    onValueChange = remember(editor) {
                        { next: String -> editor.edit { it.copy(humans = next) } }
                    },
                    label = stringResource(Res.string.aicc_connectors_email_humans),
                    placeholder = aiccEmailHumansPlaceholder(),
                )
                CatalogTextArea(
                    value = currentForm.signature,
                    onValueChange = remember(editor) {
                        { next: String -> editor.edit { it.copy(signature = next) } }
                    },
                    label = stringResource(Res.string.aicc_connectors_email_signature),
                    placeholder = stringResource(Res.string.aicc_connectors_email_signature_placeholder),
                )
                // The literal "{{operator}}" is passed as the format argument, so the hint shows
                // that placeholder token to the user exactly as written.
                CatalogHint(stringResource(Res.string.aicc_connectors_email_signature_hint, "{{operator}}"))
                // The flood limit is stored as the raw String the user typed. The Number keyboard
                // only shapes input, and nothing here parses the value.
                TextInput(
                    value = currentForm.floodPerHour,
                    onValueChange = remember(editor) {
                        { next: String -> editor.edit { it.copy(floodPerHour = next) } }
                    },
                    label = stringResource(Res.string.aicc_connectors_email_flood),
                    keyboardType = TextFieldKeyboardType.Number,
                )
                // The DNS records table.
                AiccDnsTable(records = view.dns, copier = copier)
                // Save is enabled only with pending changes and no save in flight.
                ButtonSecondary(
                    text = stringResource(Res.string.aicc_connectors_email_save),
                    onClick = remember(vm, editor) {
                        { vm.launch { editor.save() } }
                    },
                    enabled = editor.patch != null && !editor.saving,
                    loading = editor.saving,
                )
            }
        }
    }
}

// Table of DNS records with a header row, one row per record and a copy button for each value.
@Composable
private fun AiccDnsTable(
    records: List<AiccDnsRecord>,
    copier: AiccCopier,
) {
    // With no records, a hint replaces the table, and the early return skips the bordered box
    // entirely.
    if (records.isEmpty()) {
        CatalogHint(stringResource(Res.string.aicc_connectors_email_dns_need_address))
        return
    }
    // Colours are read once outside the loop and reused for every record row's tint.
    val colors = SuperAppTheme.colors
    val shape = RoundedCornerShape(8.dp)
    // clip comes before border, so the rows' tinted backgrounds are cut to the same 8dp rounded
    // corners that the border draws.
    Column(
        Modifier
            .fillMaxWidth()
            .clip(shape)
            .border(1.dp, SuperAppTheme.rowDivider, shape),
    ) {
        CatalogFieldLabel(
            text = stringResource(Res.string.aicc_connectors_email_dns),
            modifier = Modifier.padding(8.dp),
        )
        // Example: in a 400dp row, the 8dp padding on each side leaves 384dp. Subtracting 56dp for
        // type and 32dp for the spacer leaves 296dp, so host gets 103.6dp and value 192.4dp. The
        // spacer matches the copy button so that the headers line up.
        Row(Modifier.fillMaxWidth().padding(horizontal = 8.dp)) {
            DnsCell(stringResource(Res.string.aicc_connectors_email_dns_host), Modifier.weight(0.35f), header = true)
            DnsCell(stringResource(Res.string.aicc_connectors_email_dns_type), Modifier.width(56.dp), header = true)
            DnsCell(stringResource(Res.string.aicc_connectors_email_dns_value), Modifier.weight(0.65f), header = true)
            Box(Modifier.size(32.dp))
        }
        // One tinted row per record, vertically centred so that multi-line values stay aligned
        // with their copy button.
        for (row in records) {
            Row(
                Modifier
                    .fillMaxWidth()
                    .background(colors.basicBackgroundSecondary.copy(alpha = 0.4f))
                    .padding(horizontal = 8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Host and value are set in monospace so that record data is easier to read
                // character by character. The short type column keeps the regular font.
                DnsCell(row.host, Modifier.weight(0.35f), monospace = true)
                DnsCell(row.type, Modifier.width(56.dp))
                DnsCell(row.value, Modifier.weight(0.65f), monospace = true)
                // The copy label is read inside each row and passed as the button's content
                // description.
                val copyPattern = stringResource(Res.string.aicc_connectors_common_copy)
                // Keyed on copier and row, so each row keeps a stable callback that copies its own
                // value.
                val copyRecord = remember(copier, row) { { copier.copy(row.value, AiccConnectorsNotice.Copied, AiccConnectorsNotice.CopyFailed) } }
                AiccCopyButton(copyPattern, copyRecord)
            }
        }
    }
}

/**
 * Wraps each cell in a SelectionContainer so that hosts and values can be selected. The padding
 * comes after the caller's weight or width, so it sits inside the allotted space.
 */
@Composable
private fun DnsCell(
    text: String,
    modifier: Modifier,
    header: Boolean = false,
    monospace: Boolean = false,
) {
    SelectionContainer(
        modifier = modifier.padding(horizontal = 4.dp, vertical = 4.dp),
        content = {
            DnsCellText(text, monospace, header)
        }
    )
}

/**
 * Forwards straight to AiccConnectorEditDialog with a non-null section.
 */
@Composable
private fun AiccConnectorEditDialog_lambda_1(
    vm: AiccConnectorsVM,
    connector: AiccConnector,
    section: AiccConnectorSection,
    state: AiccConnectorsState,
    labels: AiccConnectorLabels,
    copier: AiccCopier,
) {
    AiccConnectorEditDialog(vm, connector, section, state, labels, copier)
}

/**
 * Forwards its four arguments unchanged to AiccDialogFooter.
 */
@Composable
private fun AiccDialogFooter_lambda_0(
    saveEnabled: Boolean,
    saving: Boolean,
    onCancel: () -> Unit,
    onSave: () -> Unit,
) {
    AiccDialogFooter(saveEnabled, saving, onCancel, onSave)
}

/**
 * Reads the current token check state from the collected State.
 */
private fun AiccTelegramDialog_lambda_3(tokenState: State<AiccTokenCheckState>): AiccTokenCheckState {
    return tokenState.value
}

/**
 * Reads the current focus flag of the token field.
 */
private fun AiccTelegramDialog_lambda_6(tokenFocused: MutableState<Boolean>): Boolean {
    return tokenFocused.value
}

/**
 * Writes the token field's focus flag.
 */
private fun AiccTelegramDialog_lambda_7(tokenFocused: MutableState<Boolean>, value: Boolean) {
    tokenFocused.value = value
}

// Footer row of the Telegram dialog frame; cancel is delegated to the view model.
@Composable
private fun RowScope.AiccTelegramDialog_lambda_9(
    canSave: Boolean,
    saving: Boolean,
    vm: AiccConnectorsVM,
    save: () -> Unit,
) {
    // The bound reference vm::closeDialog is a new object each time it is evaluated, so
    // remember(vm) keeps one instance across recompositions and only replaces it when vm changes.
    val onCancel = remember(vm) {
        vm::closeDialog
    }
    // The remembered cancel callback and the caller's save go into the shared footer.
    AiccDialogFooter(canSave, saving, onCancel, save)
}

// Content of the Telegram connector dialog frame: tabs, the selected tab's fields and any update failure.
@Composable
internal fun ColumnScope.AiccTelegramDialogContent(
    connector: AiccConnector,
    editor: AiccTelegramEditor,
    state: AiccConnectorsState,
    tabs: List<AiccConnectorTab>,
    aiShown: Boolean,
    labels: AiccConnectorLabels,
    groupsView: AiccGroupsFieldView,
    tokenState: State<AiccTokenCheckState>,
    tokenFocused: MutableState<Boolean>,
    copier: AiccCopier,
    save: () -> Unit,
) {
    // Named arguments keep the Telegram tab strip explicit about which alert belongs to sessions
    // and which to AI.
    AiccConnectorTabs(
        tabs = tabs,
        selected = editor.tab,
        onSelect = { editor.tab = it },
        sessionsAlert = editor.sessionClose.blocked,
        aiAlert = editor.aiAssistant.alert(aiShown),
    )
    // SESSIONS and AI have their own panels, and every other resolved tab falls into the main
    // field list.
    when (aiccShownTab(tabs, editor.tab)) {
        AiccConnectorTab.SESSIONS -> AiccSessionCloseFieldset(editor.sessionClose)
        AiccConnectorTab.AI -> AiccAiTab(editor.aiAssistant, state)
        else -> {
            // Main tab: name, connector facts, bot token, mode, API base and groups.
            AiccNameField(editor.name, save)
            AiccConnectorFacts(
                connector = connector,
                labels = labels,
                copyable = true,
                onCopyId = {
                    copier.copy(
                        text = connector.id,
                        done = AiccConnectorsNotice.IdCopied,
                        failed = AiccConnectorsNotice.CopyFailed,
                    )
                },
            )
            Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
                // The message exists only while the check state is rejected, and its presence
                // alone drives isError on the token field.
                val rejected = if (tokenState.value.isRejected) {
                    stringResource(Res.string.aicc_connectors_telegram_rejected_token)
                } else {
                    null
                }
                TextInput(
                    value = editor.botToken,
                    onValueChange = { editor.editToken(it) },
                    modifier = Modifier.onFocusChanged { focus ->
                        // Verify the token once the field loses focus.
                        if (tokenFocused.value && !focus.hasFocus) editor.verifyToken()
                        // Stored after the check, so the check always compares against the focus
                        // value from the previous event.
                        tokenFocused.value = focus.hasFocus
                    },
                    label = stringResource(Res.string.aicc_connectors_field_bot_token),
                    placeholder = stringResource(Res.string.aicc_connectors_field_bot_token_replace),
                    description = rejected,
                    isError = rejected != null,
                    onImeAction = save,
                )
                AiccTokenCheckHint(tokenState.value)
            }
            // The mode is written straight onto the editor, while the token and API base go
            // through edit methods.
            AiccTelegramModeField(
                mode = editor.mode,
                onModeChange = { editor.mode = it },
            )
            // The API base shares the save IME action with the name and token, so pressing enter
            // in any of them tries to save.
            TextInput(
                value = editor.apiBase,
                onValueChange = { editor.editApiBase(it) },
                label = stringResource(Res.string.aicc_connectors_field_api_base),
                placeholder = stringResource(Res.string.aicc_connectors_field_api_base_placeholder),
                onImeAction = save,
            )
            AiccGroupsField(
                binding = editor.groups,
                options = state.groups,
                view = groupsView,
                failure = state.groupsFailure,
            )
        }
    }
    // Drawn below whichever tab is active, so an update failure stays visible across tab switches.
    editor.updateFailure?.let { AiccGroupsErrorBox(aiccFailureText(it)) }
}

// Footer row of the call dialog frame: cancel closes the editor, save runs the given action.
@Composable
private fun RowScope.AiccCallDialogFooterRow(
    canSave: Boolean,
    saving: Boolean,
    vm: AiccConnectorsVM,
    save: () -> Unit
) {
    // The call dialog's footer passes vm::closeDialog directly as cancel, together with the shared
    // save lambda.
    AiccDialogFooter(canSave, saving, vm::closeDialog, save)
}

// Body of the call dialog frame: tab switch, then either the AI tab or the call settings.
@Composable
private fun ColumnScope.AiccCallDialogContent(
    tabs: List<AiccConnectorTab>,
    editor: AiccCallEditor,
    aiShown: Boolean,
    state: AiccConnectorsState,
    save: () -> Unit,
    labels: AiccConnectorLabels,
    copier: AiccCopier,
    connector: AiccConnector,
    vm: AiccConnectorsVM,
    groupsView: AiccGroupsFieldView
) {
    // Only the AI alert is passed here, so the call dialog's tab strip shows no sessions alert.
    AiccConnectorTabs(
        tabs,
        editor.tab,
        { editor.tab = it },
        aiAlert = editor.aiAssistant.alert(aiShown)
    )
    // The AI tab gets its own panel, and every other resolved tab shows the call settings.
    if (aiccShownTab(tabs, editor.tab) == AiccConnectorTab.AI) {
        AiccAiTab(binding = editor.aiAssistant, state = state)
    } else {
        AiccNameField(editor.name, onImeAction = save)
        // The facts come from editor.connector, which the effect keeps in step with the live
        // connector. The copy action uses the parameter's id, which is the same because the editor
        // is remembered per id.
        AiccConnectorFacts(
            editor.connector,
            labels,
            copyable = true,
            onCopyId = { copier.copy(connector.id, AiccConnectorsNotice.IdCopied, AiccConnectorsNotice.CopyFailed) })
        val form = editor.form
        // Error texts are resolved from their label resources only when the editor marks them
        // visible. The other arguments are the reload-numbers callback, the connector list and
        // this connector's own id.
        AiccCallFields(
            form,
            state.numbers,
            editor.preview,
            labels,
            editor.visibleNumberError?.let { stringResource(it.labelRes()) },
            editor.connector.call,
            { vm.loadNumbers() },
            editor.visibleSchemasError?.let { stringResource(it.labelRes()) },
            state.connectors,
            connector.id
        )
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(16.dp)) {
            // Sync runs on the view model's scope, and editor.syncing drives the button's loading
            // indicator.
            ButtonSecondary(stringResource(Res.string.aicc_connectors_call_sync), { vm.launch { editor.sync() } }, loading = editor.syncing)
            // The hint shows the last check time, formatted by AiccConnectorRules, or a "never"
            // text when checkedAt is null. Its weight lets it take the rest of the row beside the
            // button.
            CatalogHint(
                editor.checkedAt?.let {
                    stringResource(
                        Res.string.aicc_connectors_call_sync_checked_at,
                        AiccConnectorRules.formatDateTime(it)
                    )
                }
                    ?: stringResource(Res.string.aicc_connectors_call_sync_never), Modifier.weight(1f)
            )
        }
        // The groups picker sits last, after the sync row, and uses the same shared options and
        // failure as the other dialogs.
        AiccGroupsField(editor.groups, state.groups, groupsView, state.groupsFailure)
    }
    // A save failure appears under either tab.
    editor.saveFailure?.let { AiccGroupsErrorBox(aiccFailureText(it)) }
}

/**
 * The view dialog's footer: the Save button saves regardless of the active tab.
 */
@Composable
private fun RowScope.AiccViewDialogFooter(
    canSave: Boolean,
    saving: Boolean,
    vm: AiccConnectorsVM,
    save: () -> Unit,
) {
    // Keyed on the VM, the only thing the reference reads.
    val onCancel = remember(vm) { vm::closeDialog }
    // The remembered cancel and the caller's save feed the shared footer buttons.
    AiccDialogFooter(saveEnabled = canSave, saving = saving, onCancel = onCancel, onSave = save)
}

/** The view dialog's resolved content: the connector-type tab strip over the active tab's panel. */
@Composable
private fun ColumnScope.AiccViewDialogBody(
    tabs: List<AiccConnectorTab>,
    editor: AiccViewEditor,
    aiShown: Boolean,
    state: AiccConnectorsState,
    save: () -> Unit,
    connector: AiccConnector,
    labels: AiccConnectorLabels,
    copier: AiccCopier,
    groupsView: AiccGroupsFieldView,
    vm: AiccConnectorsVM,
) {
    // Keyed on the editor: the closure writes only into it.
    val onTabSelected = remember(editor) { { tab: AiccConnectorTab -> editor.tab = tab } }
    // The sessions alert and the AI alert are passed positionally in that order.
    AiccConnectorTabs(
        tabs,
        editor.tab,
        onTabSelected,
        editor.sessionClose.blocked,
        editor.aiAssistant.alert(aiShown),
    )
    // Same tab routing as the Telegram dialog: SESSIONS and AI have their own panels, and
    // everything else is the main panel.
    when (aiccShownTab(tabs, editor.tab)) {
        AiccConnectorTab.SESSIONS -> AiccSessionCloseFieldset(editor.sessionClose)
        AiccConnectorTab.AI -> AiccAiTab(binding = editor.aiAssistant, state = state)
        else -> {
            AiccNameField(editor.name, onImeAction = save)
            // Keyed on copier and connector, so the copy callback is rebuilt only when one of the
            // values it reads changes.
            val onCopyId = remember(copier, connector) {
                { copier.copy(connector.id, AiccConnectorsNotice.IdCopied, AiccConnectorsNotice.CopyFailed) }
            }
            AiccConnectorFacts(connector, labels, true, onCopyId)
            AiccGroupsField(editor.groups, state.groups, groupsView, state.groupsFailure)
            // The email settings section appears only on the main panel and only when the editor
            // has an email part.
            editor.email?.let { AiccEmailSettingsSection(vm, it, copier) }
        }
    }
}

/**
 * The mailbox address takes all free width through weight(1f) and is selectable in monospace. The
 * copy button sits at the row's end.
 */
@Composable
private fun RowScope.AiccEmailMailboxRow(copier: AiccCopier, view: AiccEmailSettingsView) {
    SelectionContainer(modifier = Modifier.weight(1f)) {
        Text(
            text = view.mailbox,
            color = SuperAppTheme.colors.basicTextPrimary,
            style = TypographyTokens.ds14Regular.toTextStyle().copy(fontFamily = FontFamily.Monospace),
        )
    }
    AiccCopyButton(
        contentDescription = stringResource(Res.string.aicc_connectors_common_copy),
        onClick = remember(copier, view) {
            { copier.copy(view.mailbox, AiccConnectorsNotice.Copied, AiccConnectorsNotice.CopyFailed) }
        },
    )
}

/** Quota row: the used and allowed parts, or a dash when the quota can't be split. */
@Composable
private fun RowScope.AiccEmailQuotaRow(view: AiccEmailSettingsView) {
    // quotaParts returns a pair, or null when the quota cannot be split. A null result shows an em
    // dash, and a pair fills the used and allowed parts of the string.
    val parts = AiccEmailSettingsRules.quotaParts(view.quota)
    val text =
        if (parts == null) "\u2014" else stringResource(Res.string.aicc_connectors_email_quota_value, parts.first, parts.second)
    AiccFactText(text)
}

// Mailbox health: an error takes precedence over the last successful sync.
@Composable
private fun RowScope.EmailHealth(view: AiccEmailSettingsView) {
    // Both timestamps are copied into locals so that the when branches can use them as non-null
    // values.
    val health = view.health
    val errorSince = health.errorSince
    val syncedAt = health.syncedAt
    when {
        // The error text formats the error time and appends lastError, or an empty string when
        // there is none, in the danger colour. It wins even if a sync time is also set.
        errorSince != null -> AiccFactText(
            stringResource(Res.string.aicc_connectors_email_health_error, AiccConnectorRules.formatDateTime(errorSince), health.lastError.orEmpty()),
            color = SuperAppTheme.colors.danger
        )
        syncedAt != null -> AiccFactText(stringResource(Res.string.aicc_connectors_email_health_ok, AiccConnectorRules.formatDateTime(syncedAt)))
        else -> AiccFactText(stringResource(Res.string.aicc_connectors_email_health_never))
    }
}

/**
 * Header cells use medium weight and the secondary text colour, and data cells use regular weight
 * and primary text. Monospace is applied on top only when requested.
 */
@Composable
private fun DnsCellText(
    text: String,
    monospace: Boolean,
    header: Boolean
) {
    Text(
        text = text,
        style = (if (header) TypographyTokens.ds12Medium else TypographyTokens.ds12Regular)
            .toTextStyle()
            .let { if (monospace) it.copy(fontFamily = FontFamily.Monospace) else it },
        color = if (header) SuperAppTheme.colors.basicTextSecondary else SuperAppTheme.colors.basicTextPrimary
    )
}
