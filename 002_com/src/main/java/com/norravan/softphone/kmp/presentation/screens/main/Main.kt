package com.norravan.softphone.kmp.presentation.screens.main

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.statusBars
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.pulltorefresh.rememberPullToRefreshState
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController
import com.norravan.softphone.core.enums.FetchingDataState
import com.norravan.softphone.core.model.access.Capability
import com.norravan.softphone.core.model.access.can
import com.norravan.softphone.core.model.access.ClientContextCache
import com.norravan.softphone.core.service.profile.DoNotDisturbController
import com.norravan.softphone.core.service.profile.isOn
import com.norravan.softphone.core_ui.composition.LocalIsDarkTheme
import com.norravan.softphone.core_ui.theme.Theme
import com.norravan.softphone.core_ui.views.DefaultAlert
import com.norravan.softphone.kmp.navigation.ShellSection
import com.norravan.softphone.kmp.navigation.mainGraph.CallRecordingRoute
import com.norravan.softphone.kmp.navigation.mainGraph.PaymentRoute
import com.norravan.softphone.kmp.navigation.mainGraph.SmsConversationRoute
import com.norravan.softphone.kmp.navigation.moreGraph.ProfileRoute
import com.norravan.softphone.kmp.navigation.moreGraph.ShowcasePhoneNumbersRoute
import com.norravan.softphone.kmp.navigation.moreGraph.TelephonyRoute
import com.norravan.softphone.kmp.presentation.ToastNotificationResolver
import com.norravan.softphone.kmp.presentation.access.ClientAccessMessages
import com.norravan.softphone.kmp.presentation.screens.main.handlers.CallLogsHandler
import com.norravan.softphone.kmp.presentation.screens.main.superapp.smsSourceNumberOrNull
import com.norravan.softphone.kmp.presentation.screens.main.views.dialPad.DialPadVM
import com.norravan.softphone.kmp.presentation.screens.profileNew.rememberProfileAvatarImage
import com.norravan.softphone.kmp.presentation.views.bottomNavigationBar.navigateToShellSection
import com.norravan.softphone.kmp.presentation.views.bottomNavigationBar.openInShellSection
import com.norravan.softphone.kmp.utils.ShowToast
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.adaptive.LocalShellNavigationVisible
import com.norravan.superapp.designsystem.adaptive.WindowLayout
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.launch
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.default_alert_title
import torbeto.composeapp.generated.resources.ok_btn
import torbeto.composeapp.generated.resources.restrict_mode
import torbeto.composeapp.generated.resources.vpn_detected_alert_description
import org.jetbrains.compose.resources.stringResource
import org.koin.compose.koinInject
import org.koin.compose.viewmodel.koinViewModel

private const val DIAL_PAD_PANEL_WIDTH_DP = 320
private const val DIAL_PAD_PANEL_MIN_WIDTH_DP = 240
private const val DIAL_PAD_PANEL_MAX_WIDTH_DP = 560
private const val JOURNAL_MIN_WIDTH_WITH_PANEL_DP = 280
private const val SEARCH_DEBOUNCE_MS: Long = 300

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun Main(
    bottomNavigationPadding: PaddingValues,
    navController: NavController,
    viewModel: MainVM = koinViewModel(),
) {
    // The window layout decides where the dial pad lives.
    val layoutConfig = LocalLayoutConfiguration.current
    val windowLayout = layoutConfig.windowLayout
    val dialPadPlacement: DialPadPlacement = when (windowLayout) {
        WindowLayout.Compact -> DialPadPlacement.SHEET
        WindowLayout.Medium -> DialPadPlacement.TOGGLE_PANEL
        WindowLayout.Expanded -> DialPadPlacement.PINNED_PANEL
    }
    val pullRefreshState = rememberPullToRefreshState()

    val viewState by viewModel.state.collectAsStateWithLifecycle()
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    val uiFlags by viewModel.uiFlags.collectAsStateWithLifecycle()
    val isVPNConnected by viewModel.isVPNConnected().collectAsStateWithLifecycle()

    val coroutineScope = rememberCoroutineScope()
    val statusBarPadding = WindowInsets
        .statusBars
        .asPaddingValues()
        .calculateTopPadding()
    val navigationBarInset = WindowInsets
        .navigationBars
        .asPaddingValues()
        .calculateBottomPadding()

    val dialPadBottomSheetState = rememberModalBottomSheetState(
        skipPartiallyExpanded = true
    )

    val bottomSheetType_sheetState = Unit
    val bottomSheetState = rememberModalBottomSheetState(
        skipPartiallyExpanded = true
    )

    // Saveable, so an open sheet and dial pad visibility survive recreation.
    var bottomSheetType by
        rememberSaveable { mutableStateOf<BottomSheetTypes?>(null) }
    var dialPadBottomSheetVisible by rememberSaveable { mutableStateOf(false) }
    var dialPadPanelVisible by rememberSaveable { mutableStateOf(false) }

    var showVpnAlert by remember { mutableStateOf(false) }

    val availableSipAccounts = viewState.sipAccountsForCurrentAccount

    val enabledSipAccounts = remember(availableSipAccounts) {
        availableSipAccounts.filter { it.isEnabled() }
    }

    // Null when none of the enabled lines is marked current.
    val currentSipAccount = enabledSipAccounts.firstOrNull { it.isCurrent() }

    // SMS number of the line used for texting; null when SMS is not available.
    val smsSourceNumber = remember(enabledSipAccounts) {
        smsSourceNumberOrNull(enabledSipAccounts)
    }
    val dialPadViewModel: DialPadVM = koinViewModel()
    val dialPadFocusRequester = remember { FocusRequester() }

    // Action to run once a line has been picked in the line picker sheet.
    var pendingCallBackAction by remember { mutableStateOf<(() -> Unit)?>(null) }

    var isApplicationRestrictionModeNotificationVisible by remember { mutableStateOf(false) }

    var query by rememberSaveable { mutableStateOf("") }

    val callLogs = viewState.callLogs

    // Keyed on callLogs, so a new list first shows unfiltered until the effect below emits its
    // filtered result.
    var filteredCallLogs by remember(callLogs) { mutableStateOf(callLogs) }

    CallLogsHandler(
        onGetSipCallLogs = { viewModel.obtainEvent(MainVMEvent.GetSipCallLogs) }
    )

    // Filters the call logs off the main thread once the search query settles.
    LaunchedEffect(callLogs) {
        // snapshotFlow emits the current query as soon as the effect starts, so a new callLogs
        // list is refiltered about 300 ms later. distinctUntilChanged drops a query equal to the
        // last one emitted. mapLatest cancels a filter that is still running when a newer query
        // arrives. flowOn moves the debounce and the filtering to Dispatchers.Default, while the
        // result is still collected in the composition scope.
        snapshotFlow { query }
            .debounce(SEARCH_DEBOUNCE_MS)
            .distinctUntilChanged()
            .mapLatest { CallLogsFiltering.filter(viewState.callLogs, it) }
            .flowOn(Dispatchers.Default)
            .collectLatest {
                filteredCallLogs = it
            }
    }

    if (isApplicationRestrictionModeNotificationVisible) {
        ShowToast(Res.string.restrict_mode)
        // Clears the flag right after the toast is composed, so it shows once per switch to
        // REJECTED. The effect above fires only when the state changes, so a repeated REJECTED
        // does not show it again.
        LaunchedEffect(Unit) {
            isApplicationRestrictionModeNotificationVisible = false
        }
    }

    ToastNotificationResolver(
        notification = viewState.toastNotification,
        onNotificationDismiss = {
            viewModel.obtainEvent(MainVMEvent.ResetNotification)
        }
    )

    LaunchedEffect(viewState.commonDataFetchingState) {
        if (viewState.commonDataFetchingState == FetchingDataState.REJECTED) {
            isApplicationRestrictionModeNotificationVisible = true
        }
    }

    // The alert is raised only when the value becomes true. After it is dismissed, it returns only
    // when this effect starts again with true.
    LaunchedEffect(isVPNConnected) {
        if (isVPNConnected) {
            showVpnAlert = true
        }
    }

    if (showVpnAlert) {
        DefaultAlert(
            title = stringResource(Res.string.default_alert_title),
            description = stringResource(Res.string.vpn_detected_alert_description),
            confirmText = stringResource(Res.string.ok_btn),
            onConfirm = { showVpnAlert = false },
            onDismiss = { showVpnAlert = false }
        )
    }

    // Only the SHEET placement hides the dial pad to show the picker. Panels stay visible, so
    // there is nothing to restore.
    val reopenDialPadSheet: () -> Unit = {
        if (dialPadPlacement == DialPadPlacement.SHEET) {
            dialPadBottomSheetVisible = true
        }
    }

    if (bottomSheetType != null) {
        ModalBottomSheet(
            onDismissRequest = {
                if (bottomSheetType == BottomSheetTypes.SIP_ACCOUNT_SELECTOR && pendingCallBackAction == null) {
                    reopenDialPadSheet()
                }
                pendingCallBackAction = null
                bottomSheetType = null
            },
            modifier = Modifier.offset(y = statusBarPadding),
            sheetState = bottomSheetState,
            containerColor = SuperAppTheme.colors.background,
            scrimColor = Theme.colors.backDropColor,
            content = {
                when (bottomSheetType) {
                    BottomSheetTypes.ACCOUNT_SELECTOR -> {
                        AccountSelectorSheet(
                            viewState = viewState,
                            topPadding = statusBarPadding,
                            bottomPadding = navigationBarInset,
                            onObtainEvent = viewModel::obtainEvent,
                            onDismiss = {
                                coroutineScope.launch { bottomSheetState.hide() }.invokeOnCompletion {
                                    bottomSheetType = null
                                }
                            }
                        )
                    }

                    BottomSheetTypes.SIP_ACCOUNT_SELECTOR -> {
                        SipAccountSelectorSheet(
                            sipAccounts = enabledSipAccounts,
                            currentSipAccount = currentSipAccount,
                            bottomPadding = navigationBarInset,
                            onSelect = { sipAccount ->
                                viewModel.obtainEvent(MainVMEvent.ChangeCurrentSipAccount(sipAccount))
                                val callback = pendingCallBackAction
                                pendingCallBackAction = null
                                coroutineScope.launch { bottomSheetState.hide() }.invokeOnCompletion {
                                    bottomSheetType = null
                                    if (callback != null) callback() else reopenDialPadSheet()
                                }
                            }
                        )
                    }

                    else -> Unit
                }
            }
        )
    }

    val profileAvatar = rememberProfileAvatarImage(
        viewState.userContragent?.user?.id,
        viewState.currentAccount?.id
    )

    // The option is offered with more than one enabled line. It is also offered when no enabled
    // line is current, so one can be chosen.
    val showSwitchLineOption = (
            enabledSipAccounts.size > 1 ||
                    enabledSipAccounts.none { it.isCurrent() }
            )

    val openLinePicker: () -> Unit = {
        if (enabledSipAccounts.isNotEmpty()) {
            if (dialPadPlacement == DialPadPlacement.SHEET) {
                // In SHEET placement the dial pad sheet is hidden before the picker is set, so the
                // two modal sheets are never open at once. The picker opens only after the hide
                // completes. With no enabled lines this does nothing.
                coroutineScope.launch { dialPadBottomSheetState.hide() }.invokeOnCompletion {
                    dialPadBottomSheetVisible = false
                    bottomSheetType = BottomSheetTypes.SIP_ACCOUNT_SELECTOR
                }
            } else {
                bottomSheetType = BottomSheetTypes.SIP_ACCOUNT_SELECTOR
            }
        }
    }

    if (dialPadBottomSheetVisible && dialPadPlacement == DialPadPlacement.SHEET) {
        val onDismissRequest = {
            dialPadBottomSheetVisible = false
        }

        ModalBottomSheet(
            onDismissRequest = onDismissRequest,
            sheetState = dialPadBottomSheetState,
            containerColor = SuperAppTheme.colors.background,
            scrimColor = Theme.colors.backDropColor,
            content = {
                DialPadSheet(
                    viewState = viewState,
                    canSwitchLine = showSwitchLineOption,
                    onSwitchLine = openLinePicker,
                    onDismiss = {
                        coroutineScope.launch { dialPadBottomSheetState.hide() }.invokeOnCompletion {
                            dialPadBottomSheetVisible = false
                        }
                    }
                )
            }
        )
    }

    val sectioned = LocalShellNavigationVisible.current

    // Switching needs more than one contract, or some contract with more than one account. It is
    // also withheld while common data is REJECTED.
    val canSwitchContract = (viewState.contractsWithAccounts.size > 1 ||
            viewState.contractsWithAccounts.any { it.accounts.size > 1 }) &&
            viewState.commonDataFetchingState != FetchingDataState.REJECTED

    // Prefer the owner/admin role of the current contract, else its first role.
    val effectiveRole = viewState.currentContract
        ?.userRoles
        ?.firstOrNull { it.isOwnerOrAdmin() }
        ?: viewState.currentContract?.userRoles?.firstOrNull()

    val clientContext = koinInject<ClientContextCache>()
    val authorization by clientContext.state.collectAsStateWithLifecycle()
    val doNotDisturbController = koinInject<DoNotDisturbController>()
    val doNotDisturbMode by doNotDisturbController.state.collectAsStateWithLifecycle()
    val clientAccessMessages = koinInject<ClientAccessMessages>()

    // Paying requires a known account currency, fully fetched common data and the TOP_UP
    // capability. Otherwise the pay action is null.
    val canPay = viewState.currentAccount?.currency != null &&
            viewState.commonDataFetchingState == FetchingDataState.FULFILLED &&
            can(authorization, Capability.TOP_UP)

    val onAccountClick: (() -> Unit)? = if (canSwitchContract) {
        {
            if (viewState.contractsWithAccounts.isNotEmpty()) {
                bottomSheetType = BottomSheetTypes.ACCOUNT_SELECTOR
            }
        }
    } else {
        null
    }

    val onPayClick: (() -> Unit)? = if (canPay) {
        { navController.navigate(PaymentRoute()) }
    } else {
        null
    }

    // Null when no line can text, so no SMS action is passed on.
    val onSendSms: ((String, String) -> Unit)? = smsSourceNumber?.let { source ->
        { phoneNumber: String, contactName: String ->
            navController.navigate(SmsConversationRoute(source, phoneNumber, contactName))
        }
    }

    MainView(
        dialPadPlacement,
        dialPadPlacement == DialPadPlacement.PINNED_PANEL || dialPadPanelVisible,
        uiState,
        uiFlags,
        effectiveRole,
        bottomNavigationPadding,
        pullRefreshState,
        LocalIsDarkTheme.current,
        viewState.currentAccount,
        can(authorization, Capability.VIEW_BALANCE),
        doNotDisturbMode.isOn(),
        profileAvatar,
        currentSipAccount,
        enabledSipAccounts.toImmutableList(),
        viewState.sipAccountsForCurrentAccount.toImmutableList(),
        filteredCallLogs.toImmutableList(),
        viewState.callLogsRecordingLinks,
        query,
        showSwitchLineOption,
        { query = it },
        { phoneNumber, sipAccount ->
            if (enabledSipAccounts.size > 1 && sipAccount != currentSipAccount) {
                // When several lines are enabled and the entry belongs to a line other than the
                // current one, the call is held back and the line picker opens. For example, with
                // lines A, B and C enabled and A current, calling back an entry made on B opens
                // the picker. The call runs only after a line is selected.
                pendingCallBackAction = {
                    viewModel.obtainEvent(MainVMEvent.CallBack(phoneNumber, sipAccount))
                }
                bottomSheetType = BottomSheetTypes.SIP_ACCOUNT_SELECTOR
            } else {
                viewModel.obtainEvent(MainVMEvent.CallBack(phoneNumber, sipAccount))
            }
        },
        onAccountClick,
        {
            // The pinned panel cannot be closed, so the button does nothing there.
            when (dialPadPlacement) {
                DialPadPlacement.SHEET -> dialPadBottomSheetVisible = true
                DialPadPlacement.TOGGLE_PANEL -> dialPadPanelVisible = !dialPadPanelVisible
                DialPadPlacement.PINNED_PANEL -> Unit
            }
        },
        openLinePicker,
        onPayClick,
        {
            // When the shell navigation is visible, screens open inside their shell section
            // instead of on top of this one.
            if (sectioned) {
                navController.navigateToShellSection(ShellSection.PROFILE)
            } else {
                navController.navigate(ProfileRoute)
            }
        },
        {
            // Pull to refresh resets the init state so common data is fetched again. It also
            // rereads do not disturb and refreshes the client context off the composition.
            viewModel.obtainEvent(MainVMEvent.SetInitState(MainInitStates.NEED_FETCH_COMMON_DATA))
            doNotDisturbController.reread()
            coroutineScope.launch {
                clientContext.refresh(clientAccessMessages)
            }
        },
        {
            // The role id may be null when the current contract has no roles.
            val route = TelephonyRoute(effectiveRole?.id)
            if (sectioned) {
                navController.openInShellSection(ShellSection.SETTINGS, route)
            } else {
                navController.navigate(route)
            }
        },
        {
            if (sectioned) {
                navController.openInShellSection(ShellSection.SHOP, ShowcasePhoneNumbersRoute)
            } else {
                navController.navigate(ShowcasePhoneNumbersRoute)
            }
        },
        { recordingUrl, recordingType, phoneNumber ->
            navController.navigate(CallRecordingRoute(recordingUrl, recordingType, phoneNumber))
        },
        { callId ->
            viewModel.obtainEvent(MainVMEvent.GenerateRecordingLink(callId))
        },
        onSendSms,
        dialPadFocusRequester,
        { char ->
            dialPadViewModel.onKeyInput(char)
            when (dialPadPlacement) {
                DialPadPlacement.SHEET -> dialPadBottomSheetVisible = true
                DialPadPlacement.TOGGLE_PANEL -> dialPadPanelVisible = true
                DialPadPlacement.PINNED_PANEL -> Unit
            }
            // Focus is moved to the dial pad only for panel placements.
            if (dialPadPlacement != DialPadPlacement.SHEET) {
                dialPadFocusRequester.requestFocus()
            }
        },
    )
}
