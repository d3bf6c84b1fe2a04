package com.norravan.softphone.kmp.presentation.screens.main

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.norravan.softphone.core.model.sipAccount.SipAccount
import com.norravan.softphone.core_ui.composition.LocalIsDarkTheme
import com.norravan.softphone.kmp.platform.ConfigureSystemBars
import com.norravan.softphone.kmp.presentation.screens.main.superapp.SipLinePicker
import com.norravan.softphone.kmp.presentation.screens.main.superapp.toSipLineUi
import com.norravan.softphone.kmp.presentation.screens.main.views.AccountSelector
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.sip_selector_callback_title
import org.jetbrains.compose.resources.stringResource

@Composable
private fun ColumnScope.MainSheetContent(
    statusBarPadding: Dp,
    navigationBarInset: Dp,
    viewModel: MainVM,
    viewState: State<MainVMState>,
    coroutineScope: CoroutineScope,
    bottomSheetType: MutableState<BottomSheetTypes?>,
    bottomSheetState: SheetState,
    enabledSipAccounts: List<SipAccount>,
    currentSipAccount: SipAccount?,
    reopenDialPadSheet: () -> Unit,
    pendingCallback: MutableState<Pair<String, SipAccount>?>,
) {
    ConfigureSystemBars(LocalIsDarkTheme.current)

    // With no sheet type set, nothing is drawn and the body below never runs.
    when (bottomSheetType.value ?: return) {
        BottomSheetTypes.CONTRACTS_WITH_ACCOUNTS -> AccountSelector(
            totalInset = statusBarPadding + navigationBarInset,
            onChange = { account, contract ->
                viewModel.obtainEvent(
                    MainVMEvent.ChangeDefaultAccount(
                        account,
                        contract,
                        viewState.value.userContragent?.user?.id ?: "",
                    ),
                )
            },
            allSipAccounts = viewState.value.allSipAccounts,
            onCurrentAccountChange = {
                viewModel.obtainEvent(MainVMEvent.ChangeCurrentAccount(it))
            },
            contractsWithAccounts = viewState.value.contractsWithAccounts,
            onReopen = {
                coroutineScope.launch {
                    // Same order as the pickers: hide first, then clear the type, so content stays
                    // until the sheet is off screen.
                    bottomSheetState.hide()
                    bottomSheetType.value = null
                }
            },
        )

        BottomSheetTypes.SIP_ACCOUNTS_SELECTOR -> {
            SipLinePicker(
                lines = enabledSipAccounts.map {
                    it.toSipLineUi(viewState.value.sipAccountsRegistrationStates)
                }.toImmutableList(),
                activeLineId = currentSipAccount?.id,
                onLineClick = { lineId ->
                    enabledSipAccounts.firstOrNull { it.id == lineId }
                        ?.let { viewModel.obtainEvent(MainVMEvent.ChangeCurrentSipAccount(it)) }
                    coroutineScope.launch {
                        // Hide runs before the type is cleared so the picker keeps its content
                        // while animating out; the dial pad reopens only once this sheet is gone.
                        bottomSheetState.hide()
                        bottomSheetType.value = null
                        reopenDialPadSheet()
                    }
                },
                modifier = Modifier.padding(
                    bottom = statusBarPadding + navigationBarInset + 16.dp,
                ),
            )
        }

        BottomSheetTypes.SIP_CALLBACK_SELECTOR -> {
            // If no callback is pending, this sheet type draws an empty sheet rather than a
            // picker.
            val callback = pendingCallback.value ?: return
            // The line carried with the callback is shown as active, not the current account.
            SipLinePicker(
                lines = enabledSipAccounts.map {
                    it.toSipLineUi(viewState.value.sipAccountsRegistrationStates)
                }.toImmutableList(),
                activeLineId = callback.second.id,
                onLineClick = { lineId ->
                    // Call the pending number through the picked line without making it the active line.
                    enabledSipAccounts.firstOrNull { it.id == lineId }
                        ?.let { viewModel.obtainEvent(MainVMEvent.MakeSipCall(callback.first, it)) }
                    coroutineScope.launch {
                        bottomSheetState.hide()
                        bottomSheetType.value = null
                        // The pending callback is cleared only after hide() returns: clearing it
                        // earlier would make the check at the top of this branch return
                        // mid-animation and empty the sheet while it slides out.
                        pendingCallback.value = null
                    }
                },
                title = stringResource(Res.string.sip_selector_callback_title),
                modifier = Modifier.padding(
                    bottom = statusBarPadding + navigationBarInset + 16.dp,
                ),
                tappableRegisteredLines = true,
            )
        }
    }
}

/** Opens the SIP line picker when any line is enabled; in SHEET placement the dial pad sheet is handled first. */
private fun openLinePickerAction(
    placement: DialPadPlacement,
    coroutineScope: CoroutineScope,
    enabledSipAccounts: List<SipAccount>,
    dialPadBottomSheetState: SheetState,
    dialPadBottomSheetVisible: MutableState<Boolean>,
    bottomSheetType: MutableState<BottomSheetTypes?>,
) {
    if (placement == DialPadPlacement.SHEET) {
        // The hide is launched, not awaited, so the picker type below can be set before the dial
        // pad sheet has finished hiding.
        coroutineScope.launch {
            dialPadBottomSheetState.hide()
            dialPadBottomSheetVisible.value = false
        }
    }
    // With no enabled lines the dial pad is still hidden in SHEET placement, but no picker opens.
    if (enabledSipAccounts.isNotEmpty()) {
        bottomSheetType.value = BottomSheetTypes.SIP_ACCOUNTS_SELECTOR
    }
}
