package com.norravan.softphone.kmp.presentation.screens.main

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.SheetState
import androidx.compose.material3.pulltorefresh.PullToRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.ImageBitmap
import androidx.navigation.NavController
import com.norravan.softphone.core.model.access.ClientContextState
import com.norravan.softphone.core.model.account.Account
import com.norravan.softphone.core.model.contract.ContractUserRoles
import com.norravan.softphone.core.model.sip.CallRecordingType
import com.norravan.softphone.core.model.sipAccount.SipAccount
import com.norravan.softphone.core.service.profile.DndState
import com.norravan.softphone.core_ui.composition.LocalIsDarkTheme
import com.norravan.softphone.kmp.navigation.moreGraph.PostCallTranscriptionRoute
import com.norravan.softphone.kmp.navigation.smsGraph.SmsMessagesForOneNumberRoute
import com.norravan.softphone.kmp.platform.ConfigureSystemBars
import com.norravan.softphone.kmp.presentation.screens.main.superapp.SoftphoneJournalTopBar
import com.norravan.softphone.kmp.presentation.screens.main.superapp.SoftphoneTooltip
import com.norravan.softphone.kmp.presentation.screens.main.views.dialPad.DialPad
import com.norravan.softphone.kmp.presentation.screens.main.views.dialPad.DialPadVM
import com.norravan.softphone.kmp.presentation.screens.main.views.dialPad.DialPadVMEvent
import com.norravan.superapp.designsystem.SuperAppColors
import com.norravan.superapp.designsystem.components.Fab
import com.norravan.superapp.designsystem.icons.SoftphoneIcons
import kotlinx.collections.immutable.ImmutableList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.cd_open_dialpad
import org.jetbrains.compose.resources.stringResource

@Composable
private fun ColumnScope.mainDialPadSheet(
    canSwitchLine: Boolean,
    openLinePicker: () -> Unit,
    coroutineScope: CoroutineScope,
    dialPadBottomSheetState: SheetState,
    dialPadBottomSheetVisible: MutableState<Boolean>,
    viewState: State<MainVMState>,
) {
    // Light system-bar icons are used on a dark theme while the dial pad sheet is shown.
    ConfigureSystemBars(isLightForeground = LocalIsDarkTheme.current)
    // When there is no current account, currency is an empty string rather than null.
    val currency = viewState.value.currentAccount?.currency.orEmpty()
    DialPad(
        canSwitchLine = canSwitchLine,
        openLinePicker = openLinePicker,
        onCloseDialPadView = remember(coroutineScope, dialPadBottomSheetState, dialPadBottomSheetVisible) {
            {
                // The sheet animates closed first, and only then is the visibility flag cleared.
                // If hide() is cancelled, the flag stays true.
                coroutineScope.launch {
                    dialPadBottomSheetState.hide()
                    dialPadBottomSheetVisible.value = false
                }
                // The lambda ends with Unit so it returns Unit rather than the Job from launch.
                Unit
            }
        },
        currency = currency,
    )
}

private fun State<ClientContextState>.clientStateValue(): ClientContextState = value

private fun State<DndState?>.dndStateValue(): DndState? = value

private fun navigateToSms(navController: NavController, source: String, destination: String, contactName: String?) {
    // Navigation errors are caught and dropped, so a failed navigation leaves the screen
    // unchanged.
    runCatching { navController.navigate(SmsMessagesForOneNumberRoute(source, destination, contactName)) }
}

private fun MutableState<String>.onSearchQueryChange(query: String) {
    value = query
}

// Asks for the line to call from when the call-back line differs from the current one.
private fun makeCallOrChooseSip(
    currentSipAccount: SipAccount?,
    enabledSipAccounts: List<SipAccount>,
    viewModel: MainVM,
    setPendingCallback: (Pair<String, SipAccount>?) -> Unit,
    setBottomSheetType: (BottomSheetTypes) -> Unit,
    phoneNumber: String,
    sipAccount: SipAccount?,
) {
    val resolved = sipAccount
    // The chooser appears only when a specific line is given, it differs from the current line,
    // and more than one line is enabled. For example, with three enabled lines and a call-back on
    // line B while A is current, the user picks the line. With one enabled line, the call goes out
    // directly.
    val shouldShowChooser = resolved != null && resolved.id != currentSipAccount?.id && enabledSipAccounts.size > 1
    // resolved is null-checked again so the compiler can smart-cast it to a non-null SipAccount
    // for the pair.
    if (shouldShowChooser && resolved != null) {
        // The number and suggested line are held until the user picks a line in the
        // CALLBACK_SIP_SELECTOR sheet.
        setPendingCallback(phoneNumber to resolved)
        setBottomSheetType(BottomSheetTypes.CALLBACK_SIP_SELECTOR)
    } else {
        // When no line is given, the call falls back to the current line. Both may be null.
        viewModel.obtainEvent(MainVMEvent.MakeSipCall(phoneNumber, sipAccount ?: currentSipAccount))
    }
}

private fun navigateToTranscription(
    navController: NavController,
    groupId: String,
    trackType: CallRecordingType,
    callLogId: String,
) {
    // The track type travels as its enum constant name, so renaming a CallRecordingType constant
    // changes the route argument.
    navController.navigate(PostCallTranscriptionRoute(groupId, trackType.name, callLogId))
}

private fun deleteCallLog(viewModel: MainVM, callLogId: String) {
    viewModel.obtainEvent(MainVMEvent.DeleteSipCallLog(callLogId))
}

private fun onDialPadSymbol(
    dialPadViewModel: DialPadVM,
    placement: DialPadPlacement,
    setDialPadBottomSheetVisible: (Boolean) -> Unit,
    setDialPadPanelVisible: (Boolean) -> Unit,
    dialPadFocus: FocusRequester,
    symbol: Char,
) {
    // The symbol is appended to the number before the dial pad is revealed, so the first key press
    // is not lost.
    dialPadViewModel.obtainEvent(DialPadVMEvent.OnChangeNumberB(symbol.toString()))
    when (placement) {
        DialPadPlacement.SHEET -> setDialPadBottomSheetVisible(true)
        DialPadPlacement.TOGGLE_PANEL -> setDialPadPanelVisible(true)
        // The pinned panel is already visible, so it only takes focus. requestFocus throws if the
        // requester is not attached yet, and that failure is ignored.
        DialPadPlacement.PINNED_PANEL -> runCatching { dialPadFocus.requestFocus() }
    }
}

private fun MutableState<Int>.preferredDialPadWidth(): Int = value

private fun MutableState<Int>.setPreferredDialPadWidth(value: Int) {
    this.value = value
}

@Composable
private fun mainViewDialPadFab(
    uiFlags: MainUiFlags,
    hasDialableContent: Boolean,
    onToggleDialPad: () -> Unit,
) {
    AnimatedVisibility(
        visible = !uiFlags.isRefreshing && hasDialableContent,
        enter = scaleIn(),
        exit = scaleOut(),
    ) {
        SoftphoneTooltip(text = stringResource(Res.string.cd_open_dialpad)) {
            Fab(
                icon = SoftphoneIcons.dialpad,
                onClick = onToggleDialPad,
            )
        }
    }
}

@Composable
private fun mainViewTopBar(
    balanceText: String,
    currentAccount: Account?,
    accountText: String,
    profileAvatar: ImageBitmap?,
    onOpenProfile: () -> Unit,
    onNavigateToPayment: () -> Unit,
    onChangeAccount: () -> Unit,
    showBalance: Boolean,
    doNotDisturb: Boolean,
) {
    SoftphoneJournalTopBar(
        balanceText = balanceText,
        currency = currentAccount?.currency.orEmpty(),
        accountText = accountText,
        profileAvatar = profileAvatar,
        onOpenProfile = onOpenProfile,
        onNavigateToPayment = onNavigateToPayment,
        onChangeAccount = onChangeAccount,
        showBalance = showBalance,
        doNotDisturb = doNotDisturb,
    )
}

@Composable
private fun BoxScope.mainViewContent(
    uiState: MainUiState,
    searchFocus: FocusRequester,
    onUpdateData: () -> Unit,
    hasDialableContent: Boolean,
    onDialSymbol: (Char) -> Unit,
    sectionFocus: FocusRequester,
    showPanel: Boolean,
    preferredDialPadWidth: MutableState<Int>,
    colors: SuperAppColors,
    currentAccount: Account?,
    canSwitchLine: Boolean,
    onOpenSipAccountSelector: () -> Unit,
    dialPadFocus: FocusRequester,
    enabledSipAccounts: ImmutableList<SipAccount>,
    sipAccounts: ImmutableList<SipAccount>,
    filteredCallLogs: ImmutableList<*>,
    callLogsRecordingLinks: Map<String, String?>,
    searchQuery: String,
    contractUserRoles: ContractUserRoles?,
    currentSipAccount: SipAccount?,
    isDarkTheme: Boolean,
    pullRefreshState: PullToRefreshState,
    onChangeSearchQuery: (String) -> Unit,
    onMakeCall: (String, SipAccount?) -> Unit,
    onNavigateToTelephony: () -> Unit,
    onNavigateToShowcase: () -> Unit,
    onOpenPostCallTranscription: (String, CallRecordingType, String) -> Unit,
    onDeleteCallLog: (String) -> Unit,
    onSendSms: (String, String?) -> Unit,
) {
    // The layout runs inside BoxWithConstraints, so it can read the available width and height.
    BoxWithConstraints(modifier = Modifier.fillMaxSize()) {
        mainViewContentLayout(
            uiState = uiState,
            searchFocus = searchFocus,
            onUpdateData = onUpdateData,
            hasDialableContent = hasDialableContent,
            onDialSymbol = onDialSymbol,
            sectionFocus = sectionFocus,
            showPanel = showPanel,
            preferredDialPadWidth = preferredDialPadWidth,
            colors = colors,
            currentAccount = currentAccount,
            canSwitchLine = canSwitchLine,
            onOpenSipAccountSelector = onOpenSipAccountSelector,
            dialPadFocus = dialPadFocus,
            enabledSipAccounts = enabledSipAccounts,
            sipAccounts = sipAccounts,
            filteredCallLogs = filteredCallLogs,
            callLogsRecordingLinks = callLogsRecordingLinks,
            searchQuery = searchQuery,
            contractUserRoles = contractUserRoles,
            currentSipAccount = currentSipAccount,
            isDarkTheme = isDarkTheme,
            pullRefreshState = pullRefreshState,
            onChangeSearchQuery = onChangeSearchQuery,
            onMakeCall = onMakeCall,
            onNavigateToTelephony = onNavigateToTelephony,
            onNavigateToShowcase = onNavigateToShowcase,
            onOpenPostCallTranscription = onOpenPostCallTranscription,
            onDeleteCallLog = onDeleteCallLog,
            onSendSms = onSendSms,
        )
    }
}
