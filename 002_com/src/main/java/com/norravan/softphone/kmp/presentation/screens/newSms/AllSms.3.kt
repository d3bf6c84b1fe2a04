package com.norravan.softphone.kmp.presentation.screens.newSms

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.norravan.softphone.core.enums.InitStates
import com.norravan.softphone.core.model.sipAccount.SipAccount
import com.norravan.softphone.core_ui.composition.LocalIsDarkTheme
import com.norravan.softphone.kmp.platform.ConfigureSystemBars
import com.norravan.softphone.kmp.presentation.screens.newSms.views.DateRangePickerContent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * hide() suspends until the sheet's hide animation finishes, so the open flag turns false only
 * afterwards. If hide() throws, the flag stays true.
 */
private fun hideSheetAfterAccountChange(
    bottomSheetState: SheetState,
    openBottomSheet: MutableState<Boolean>,
): suspend CoroutineScope.() -> Unit = {
    bottomSheetState.hide()
    openBottomSheet.value = false
}

/**
 * Same hide-then-clear order as after an account change.
 */
private fun hideSheetAfterRangeChange(
    bottomSheetState: SheetState,
    openBottomSheet: MutableState<Boolean>,
): suspend CoroutineScope.() -> Unit = {
    bottomSheetState.hide()
    openBottomSheet.value = false
}

// Bottom sheet content: either the outbound SMS account picker or the fetch date range picker.
@Composable
private fun ColumnScope.BottomSheetContent(
    mobileAccounts: List<SipAccount>,
    smsOutboundAccount: SipAccount?,
    viewModel: SmsVM,
    coroutineScope: CoroutineScope,
    bottomSheetState: SheetState,
    openBottomSheet: MutableState<Boolean>,
    navigationBarsPadding: Dp,
    statusBarPadding: Dp,
    viewState: State<SmsViewModelState>,
) {
    ConfigureSystemBars(LocalIsDarkTheme.current)
    when (viewState.value.bottomSheetContentType) {
        // The new outbound account is sent before the init state is set to NEED_UPDATE, so the two
        // events reach the view model in that order.
        BottomSheetContentTypes.SIP_ACCOUNTS_SELECTOR -> SmsOutboundNumberPicker(
            accounts = mobileAccounts,
            selectedId = smsOutboundAccount?.id,
            onSelect = { account ->
                viewModel.obtainEvent(SmsVMEvent.ChangeSmsOutboundAccount(account))
                viewModel.obtainEvent(SmsVMEvent.SetInitState(InitStates.NEED_UPDATE))
                coroutineScope.launch(block = hideSheetAfterAccountChange(bottomSheetState, openBottomSheet))
            },
            modifier = Modifier.padding(bottom = navigationBarsPadding + 16.dp)
        )

        // Bottom padding is the sum of the navigation bar and status bar insets, not a fixed 16dp.
        BottomSheetContentTypes.DATE_PICKER -> DateRangePickerContent(
            modifier = Modifier.padding(bottom = navigationBarsPadding + statusBarPadding),
            smsFetchRange = viewState.value.smsFetchRange,
            onSelectTimeRange = {
                viewModel.obtainEvent(SmsVMEvent.HandleChangeSmsFetchRange(it))
                coroutineScope.launch(block = hideSheetAfterRangeChange(bottomSheetState, openBottomSheet))
            }
        )

        // No content type selected, so the sheet renders nothing.
        null -> {}
    }
}
