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
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController
import com.norravan.softphone.core.model.sipAccount.SipAccount
import com.norravan.softphone.kmp.navigation.moreGraph.ImportSipAccountsRoute
import com.norravan.softphone.kmp.presentation.ToastNotificationResolver
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.components.ButtonPrimary
import com.norravan.superapp.designsystem.components.ConfirmDialog
import com.norravan.superapp.designsystem.components.GradientTopBar
import com.norravan.superapp.designsystem.components.ListCell
import com.norravan.superapp.designsystem.components.ProfileCard
import com.norravan.superapp.designsystem.components.ProfileRowDivider
import com.norravan.superapp.designsystem.components.ProfileRule
import com.norravan.superapp.designsystem.components.ProfileSwitchRow
import com.norravan.superapp.designsystem.components.TextButton
import org.jetbrains.compose.resources.stringResource
import org.koin.compose.viewmodel.koinViewModel
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.delete_btn
import torbeto.composeapp.generated.resources.import_sip_title
import torbeto.composeapp.generated.resources.manual_sip_server_value
import torbeto.composeapp.generated.resources.manual_sip_sip_account_value
import torbeto.composeapp.generated.resources.more_screen_item_manual_sip
import torbeto.composeapp.generated.resources.no_btn
import torbeto.composeapp.generated.resources.yes_btn

/**
 * Manual SIP accounts: each account with its enabled switch, a tap makes it the current one,
 * delete asks first. New accounts come in through the import flow.
 */
@Composable
internal fun ManualSipAccounts(
    navController: NavController,
    vm: ManualSipAccountsVM = koinViewModel(),
) {
    val state by vm.state.collectAsStateWithLifecycle()

    ToastNotificationResolver(state.notification) {
        vm.obtainEvent(ManualSipAccountsVMEvent.ResetNotification)
    }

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

    Column(modifier = Modifier.fillMaxSize().background(SuperAppTheme.colors.basicBackground)) {
        GradientTopBar(
            title = stringResource(Res.string.more_screen_item_manual_sip),
            onBack = { navController.navigateUp() },
        )
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .verticalScroll(rememberScrollState())
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            if (state.accounts.isEmpty()) {
                ProfileCard(content = `ComposableSingletons$ManualSipAccountsKt`.`lambda$1423694136`)
            } else {
                ProfileCard {
                    state.accounts.forEachIndexed { index, account ->
                        if (index > 0) ProfileRule(ProfileRowDivider.Card)
                        ManualSipAccountRow(
                            account = account,
                            isCurrent = account.id == state.currentAccount?.id,
                            onSetCurrent = { id -> vm.obtainEvent(ManualSipAccountsVMEvent.SetCurrent(id)) },
                            onToggle = { id, enabled -> vm.obtainEvent(ManualSipAccountsVMEvent.ToggleEnabled(id, enabled)) },
                            onDelete = { vm.obtainEvent(ManualSipAccountsVMEvent.ConfirmDelete(account)) },
                        )
                    }
                }
            }
            ButtonPrimary(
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
    onSetCurrent: (Int) -> Unit,
    onToggle: (Int, Boolean) -> Unit,
    onDelete: () -> Unit,
) {
    val id = account.id.toIntOrNull()
    Column(modifier = Modifier.fillMaxWidth()) {
        // A tap makes the account current; the current one is marked and not clickable.
        ListCell(
            title = account.uiDisplayName,
            subtitle = stringResource(Res.string.manual_sip_server_value, account.server) + "\n" +
                stringResource(Res.string.manual_sip_sip_account_value, account.login),
            value = if (isCurrent) "✓" else null,
            onClick = if (id != null && !isCurrent) ({ onSetCurrent(id) }) else null,
        )
        ProfileSwitchRow(
            title = stringResource(Res.string.more_screen_item_manual_sip),
            checked = account.isEnabled,
            onCheckedChange = { enabled -> id?.let { onToggle(it, enabled) } },
        )
        TextButton(
            text = stringResource(Res.string.delete_btn),
            onClick = onDelete,
            modifier = Modifier.padding(start = 8.dp),
        )
    }
}
