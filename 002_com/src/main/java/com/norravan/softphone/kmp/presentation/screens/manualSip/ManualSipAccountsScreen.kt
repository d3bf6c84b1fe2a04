/*
 * Shows the manual SIP accounts from the view model's state; every user action becomes a
 * ManualSipAccountsVMEvent, and the screen keeps no state of its own beyond the open form. The
 * delete confirmation, the add form and the edit form each appear only while their state field
 * calls for them: accountToDelete, isAddDialogVisible and editingAccount. Account ids arrive as
 * strings and are turned into Ints before any event that needs one; a non-numeric id makes those
 * actions do nothing. Each row's status comes from manualSipStatusOf, which reads the registration
 * map by login.
 */
package com.norravan.softphone.kmp.presentation.screens.manualSip

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController
import com.norravan.softphone.core.model.sip.SipAccountRegistrationStates
import com.norravan.softphone.core.model.sipAccount.SipAccount
import com.norravan.softphone.kmp.navigation.moreGraph.ImportSipAccountsRoute
import com.norravan.softphone.kmp.presentation.ToastNotificationResolver
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.cardSurface
import com.norravan.superapp.designsystem.components.ButtonPrimary
import com.norravan.superapp.designsystem.components.ButtonSecondary
import com.norravan.superapp.designsystem.components.ConfirmDialog
import com.norravan.superapp.designsystem.components.GradientTopBar
import com.norravan.superapp.designsystem.components.ListCell
import com.norravan.superapp.designsystem.components.ProfileCard
import com.norravan.superapp.designsystem.components.ProfileRowDivider
import com.norravan.superapp.designsystem.components.ProfileRule
import com.norravan.superapp.designsystem.components.ProfileSwitchRow
import com.norravan.superapp.designsystem.components.TextButton
import com.norravan.superapp.designsystem.components.TextInput
import com.norravan.superapp.designsystem.toTextStyle
import com.norravan.superapp.designsystem.tokens.TypographyTokens
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.stringResource
import org.koin.compose.viewmodel.koinViewModel
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.cancel_btn
import torbeto.composeapp.generated.resources.delete_btn
import torbeto.composeapp.generated.resources.import_sip_title
import torbeto.composeapp.generated.resources.manual_sip_add_btn
import torbeto.composeapp.generated.resources.manual_sip_add_title
import torbeto.composeapp.generated.resources.manual_sip_field_lk_number
import torbeto.composeapp.generated.resources.manual_sip_field_outbound_did
import torbeto.composeapp.generated.resources.manual_sip_field_server
import torbeto.composeapp.generated.resources.manual_sip_field_username
import torbeto.composeapp.generated.resources.import_sip_password_hint
import torbeto.composeapp.generated.resources.manual_sip_server_value
import torbeto.composeapp.generated.resources.manual_sip_sip_account_value
import torbeto.composeapp.generated.resources.more_screen_item_manual_sip
import torbeto.composeapp.generated.resources.manual_sip_status_off
import torbeto.composeapp.generated.resources.no_btn
import torbeto.composeapp.generated.resources.save_btn
import torbeto.composeapp.generated.resources.sip_selector_status_error
import torbeto.composeapp.generated.resources.sip_selector_status_in_progress
import torbeto.composeapp.generated.resources.sip_selector_status_not_registered
import torbeto.composeapp.generated.resources.sip_selector_status_registered
import torbeto.composeapp.generated.resources.telephony_screen_edit_account
import torbeto.composeapp.generated.resources.telephony_screen_edit_btn
import torbeto.composeapp.generated.resources.telephony_screen_name
import torbeto.composeapp.generated.resources.yes_btn

/**
 * Manual SIP accounts: each account with its registration status and enabled switch, a tap makes
 * it the current one, edit opens the account's form, delete asks first. New accounts are added
 * through the same form or come in through the import flow.
 */
@Composable
internal fun ManualSipAccounts(
    navController: NavController,
    vm: ManualSipAccountsVM = koinViewModel(),
) {
    // collectAsStateWithLifecycle stops collecting while the screen's lifecycle is below STARTED,
    // and it recomposes on each new state.
    val state by vm.state.collectAsStateWithLifecycle()

    // The resolver is given the current notification and a callback that sends ResetNotification,
    // so the view model can clear the notification once it is handled.
    ToastNotificationResolver(state.notification) {
        vm.obtainEvent(ManualSipAccountsVMEvent.ResetNotification)
    }

    // The dialog is shown for as long as accountToDelete is non-null. Dismissing sends
    // ConfirmDelete(null), the same event a row sends with its account, so both opening and
    // closing go through that one field.
    state.accountToDelete?.let { account ->
        ConfirmDialog(
            title = stringResource(Res.string.delete_btn),
            message = account.uiDisplayName,
            confirmLabel = stringResource(Res.string.yes_btn),
            onConfirm = { account.id.toIntOrNull()?.let { vm.obtainEvent(ManualSipAccountsVMEvent.DeleteAccount(it)) } },
            onDismiss = { vm.obtainEvent(ManualSipAccountsVMEvent.ConfirmDelete(null)) },
            dismissLabel = stringResource(Res.string.no_btn),
        )
    }

    if (state.isAddDialogVisible) {
        // The add form starts from the default form values and sends every field of the submitted
        // values in one AddAccount event.
        ManualSipAccountDialog(
            title = stringResource(Res.string.manual_sip_add_title),
            initial = ManualSipFormValues(),
            onDismiss = { vm.obtainEvent(ManualSipAccountsVMEvent.DismissAddDialog) },
            onSubmit = { vm.obtainEvent(ManualSipAccountsVMEvent.AddAccount(it.label, it.username, it.password, it.server, it.outboundDid, it.lkNumber)) },
        )
    }
    // For an account with a non-numeric id, the edit form is not shown at all, although
    // editingAccount stays set.
    state.editingAccount?.let { account ->
        val id = account.id.toIntOrNull() ?: return@let
        // The initial values are passed by position, so they must keep the constructor's parameter
        // order. A missing display name or internal number starts the field as empty text.
        ManualSipAccountDialog(
            title = stringResource(Res.string.telephony_screen_edit_account),
            initial = ManualSipFormValues(
                account.displayName.orEmpty(), account.server, account.login, account.password,
                account.formattedOutboundDid, account.intNumber.orEmpty(),
            ),
            onDismiss = { vm.obtainEvent(ManualSipAccountsVMEvent.DismissEditDialog) },
            onSubmit = { vm.obtainEvent(ManualSipAccountsVMEvent.UpdateAccount(id, it.label, it.username, it.password, it.server, it.outboundDid, it.lkNumber)) },
        )
    }

    Column(modifier = Modifier.fillMaxSize().background(SuperAppTheme.colors.basicBackground)) {
        // Back pops this destination through navigateUp.
        GradientTopBar(
            title = stringResource(Res.string.more_screen_item_manual_sip),
            onBack = { navController.navigateUp() },
        )
        // The list, the add button and the import button scroll together, 16 dp apart.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .verticalScroll(rememberScrollState())
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            if (state.accounts.isEmpty()) {
                // With no accounts, the card gets fixed content instead of rows.
                ProfileCard(content = `ComposableSingletons$ManualSipAccountsKt`.`lambda$1423694136`)
            } else {
                ProfileCard {
                    // A divider goes between rows, never above the first.
                    state.accounts.forEachIndexed { index, account ->
                        if (index > 0) ProfileRule(ProfileRowDivider.Card)
                        // A row is current when its id equals the current account's id. With no
                        // current account, no row is.
                        ManualSipAccountRow(
                            account = account,
                            isCurrent = account.id == state.currentAccount?.id,
                            status = manualSipStatusOf(account, state.registrationState),
                            onSetCurrent = { id -> vm.obtainEvent(ManualSipAccountsVMEvent.SetCurrent(id)) },
                            onToggle = { id, enabled -> vm.obtainEvent(ManualSipAccountsVMEvent.ToggleEnabled(id, enabled)) },
                            onDelete = { vm.obtainEvent(ManualSipAccountsVMEvent.ConfirmDelete(account)) },
                            onEdit = { vm.obtainEvent(ManualSipAccountsVMEvent.OpenEditDialog(account)) },
                        )
                    }
                }
            }
            // Add only opens the form through ShowAddDialog; the account is created by the form's
            // submit.
            ButtonPrimary(
                text = stringResource(Res.string.manual_sip_add_btn),
                onClick = { vm.obtainEvent(ManualSipAccountsVMEvent.ShowAddDialog) },
                modifier = Modifier.fillMaxWidth(),
            )
            // Import leaves this screen for the import route. An account added there reaches this
            // list only through the view model's state.
            ButtonSecondary(
                text = stringResource(Res.string.import_sip_title),
                onClick = { navController.navigate(ImportSipAccountsRoute) },
                modifier = Modifier.fillMaxWidth(),
            )
        }
    }
}

// Manual accounts are stored under a numeric id; a row whose id is not a number has no actions.
@Composable
private fun ManualSipAccountRow(
    account: SipAccount,
    isCurrent: Boolean,
    status: ManualSipStatus,
    onSetCurrent: (Int) -> Unit,
    onToggle: (Int, Boolean) -> Unit,
    onDelete: () -> Unit,
    onEdit: () -> Unit,
) {
    // The id is parsed once, and setting current and toggling both depend on it.
    val id = account.id.toIntOrNull()
    // Each account takes three parts: the info cell, the enabled switch, and the edit and delete
    // buttons.
    Column(modifier = Modifier.fillMaxWidth()) {
        // A tap makes the account current; the current one is marked and not clickable.
        ListCell(
            title = account.uiDisplayName,
            subtitle = stringResource(Res.string.manual_sip_server_value, account.server) + "\n" +
                stringResource(Res.string.manual_sip_sip_account_value, account.login) + "\n" +
                stringResource(manualSipStatusText(status)),
            value = if (isCurrent) "✓" else null,
            onClick = if (id != null && !isCurrent) ({ onSetCurrent(id) }) else null,
        )
        // The switch shows account.isEnabled as stored. A toggle on a non-numeric id is dropped,
        // so the switch springs back to the stored value on the next state.
        ProfileSwitchRow(
            title = stringResource(Res.string.more_screen_item_manual_sip),
            checked = account.isEnabled,
            onCheckedChange = { enabled -> id?.let { onToggle(it, enabled) } },
        )
        Row {
            // Edit and delete stay clickable for any id. A non-numeric id is caught later, when
            // the edit form is skipped and the delete confirmation sends nothing.
            TextButton(
                text = stringResource(Res.string.telephony_screen_edit_btn),
                onClick = onEdit,
                modifier = Modifier.padding(start = 8.dp),
            )
            TextButton(
                text = stringResource(Res.string.delete_btn),
                onClick = onDelete,
                modifier = Modifier.padding(start = 8.dp),
            )
        }
    }
}

/** A turned-off account is OFF; an enabled one shows how its registration stands. */
internal fun manualSipStatusOf(account: SipAccount, states: Map<String, SipAccountRegistrationStates>): ManualSipStatus =
    if (!account.isEnabled) ManualSipStatus.OFF
    else when (states[account.login]) {
        // Registration in the foreground and through push both count as registered. For example,
        // an enabled account whose login maps to REGISTERED_PUSH is REGISTERED, while a disabled
        // one is OFF whatever the map says.
        SipAccountRegistrationStates.REGISTERED_FOREGROUND, SipAccountRegistrationStates.REGISTERED_PUSH -> ManualSipStatus.REGISTERED
        SipAccountRegistrationStates.IN_PROGRESS -> ManualSipStatus.IN_PROGRESS
        SipAccountRegistrationStates.ERROR -> ManualSipStatus.ERROR
        // A login missing from the map is treated like DEFAULT, as WAITING.
        SipAccountRegistrationStates.DEFAULT, null -> ManualSipStatus.WAITING
    }

/**
 * WAITING reuses the picker's "not registered" label; only OFF has a label of its own.
 */
private fun manualSipStatusText(status: ManualSipStatus): StringResource = when (status) {
    ManualSipStatus.OFF -> Res.string.manual_sip_status_off
    ManualSipStatus.REGISTERED -> Res.string.sip_selector_status_registered
    ManualSipStatus.IN_PROGRESS -> Res.string.sip_selector_status_in_progress
    ManualSipStatus.ERROR -> Res.string.sip_selector_status_error
    ManualSipStatus.WAITING -> Res.string.sip_selector_status_not_registered
}

/** The account form: name, server, login and password are needed; the numbers may stay empty. */
@Composable
private fun ManualSipAccountDialog(
    title: String,
    initial: ManualSipFormValues,
    onDismiss: () -> Unit,
    onSubmit: (ManualSipFormValues) -> Unit,
) {
    // The form values are remembered from initial once per dialog appearance, so later changes to
    // initial are ignored while the dialog stays open. The add and edit forms are separate call
    // sites and never share typed text.
    var values by remember { mutableStateOf(initial) }
    AlertDialog(
        onDismissRequest = onDismiss,
        containerColor = SuperAppTheme.cardSurface,
        title = { Text(title, style = TypographyTokens.ds18Medium.toTextStyle(), color = SuperAppTheme.colors.textPrimary) },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                // Each field replaces its own value with copy, leaving the other five as they are.
                TextInput(values.label, { values = values.copy(label = it) }, label = stringResource(Res.string.telephony_screen_name))
                TextInput(values.server, { values = values.copy(server = it) }, label = stringResource(Res.string.manual_sip_field_server))
                TextInput(values.username, { values = values.copy(username = it) }, label = stringResource(Res.string.manual_sip_field_username))
                // The password field is masked.
                TextInput(values.password, { values = values.copy(password = it) }, label = stringResource(Res.string.import_sip_password_hint), isPassword = true)
                TextInput(values.outboundDid, { values = values.copy(outboundDid = it) }, label = stringResource(Res.string.manual_sip_field_outbound_did))
                TextInput(values.lkNumber, { values = values.copy(lkNumber = it) }, label = stringResource(Res.string.manual_sip_field_lk_number))
            }
        },
        confirmButton = {
            TextButton(text = stringResource(Res.string.save_btn), onClick = { onSubmit(values.trimmed()) }, enabled = values.isValid)
        },
        dismissButton = { TextButton(text = stringResource(Res.string.cancel_btn), onClick = onDismiss) },
    )
}
