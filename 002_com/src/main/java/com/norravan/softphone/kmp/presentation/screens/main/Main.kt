/*
 * Main screen of the softphone as a Compose UI: a searchable call log journal, a dial pad, and
 * bottom sheets for picking the account, the active SIP line, or the line for a call back. `Main`
 * collects the `MainVM` flows, the client context and the do-not-disturb state, then turns them
 * into flags and callbacks for `MainView`. The window layout decides whether the dial pad is a
 * modal sheet, a toggled side panel or a pinned side panel. `mainViewContent` and `MainViewLayout`
 * build the call log column, the dial pad panel, typed dial keys and the desktop resize splitter.
 * One `bottomSheetType` state drives a single selector sheet, and `pendingCallback` carries a
 * number from `makeCallOrChooseSip` to that sheet until a line is picked or the sheet is
 * dismissed.
 */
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
import com.norravan.softphone.kmp.navigation.mainGraph.PaymentRoute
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
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.norravan.softphone.core.model.sip.SipCallLog
import com.norravan.softphone.core.model.sipAccount.SipAccount
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.SheetState
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.norravan.softphone.kmp.platform.ConfigureSystemBars
import com.norravan.softphone.kmp.presentation.screens.main.superapp.SipLinePicker
import com.norravan.softphone.kmp.presentation.screens.main.superapp.toSipLineUi
import com.norravan.softphone.kmp.presentation.screens.main.views.AccountSelector
import kotlinx.coroutines.CoroutineScope
import torbeto.composeapp.generated.resources.sip_selector_callback_title
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.pulltorefresh.PullToRefreshState
import androidx.compose.ui.graphics.ImageBitmap
import com.norravan.softphone.core.model.access.ClientContextState
import com.norravan.softphone.core.model.account.Account
import com.norravan.softphone.core.model.contract.ContractUserRoles
import com.norravan.softphone.core.model.sip.CallRecordingType
import com.norravan.softphone.core.service.profile.DndState
import com.norravan.softphone.kmp.navigation.moreGraph.PostCallTranscriptionRoute
import com.norravan.softphone.kmp.navigation.smsGraph.SmsMessagesForOneNumberRoute
import com.norravan.softphone.kmp.presentation.screens.main.superapp.SoftphoneJournalTopBar
import com.norravan.softphone.kmp.presentation.screens.main.superapp.SoftphoneTooltip
import com.norravan.softphone.kmp.presentation.screens.main.views.dialPad.DialPad
import com.norravan.softphone.kmp.presentation.screens.main.views.dialPad.DialPadVMEvent
import com.norravan.superapp.designsystem.SuperAppColors
import com.norravan.superapp.designsystem.components.Fab
import com.norravan.superapp.designsystem.icons.SoftphoneIcons
import kotlinx.collections.immutable.ImmutableList
import torbeto.composeapp.generated.resources.cd_open_dialpad
import androidx.compose.foundation.background
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.width
import androidx.compose.ui.Alignment
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.input.key.utf16CodePoint
import com.norravan.softphone.kmp.platform.isDesktop
import com.norravan.softphone.kmp.presentation.screens.main.superapp.softphoneSectionShortcuts
import com.norravan.softphone.kmp.presentation.screens.main.views.activeCallRow.ActiveCallRow
import com.norravan.superapp.designsystem.adaptive.PaneSplitter
import torbeto.composeapp.generated.resources.backoffice_ws_resize

private const val DIAL_PAD_PANEL_WIDTH_DP = 320
private const val DIAL_PAD_PANEL_MIN_WIDTH_DP = 240
private const val DIAL_PAD_PANEL_MAX_WIDTH_DP = 560
private const val JOURNAL_MIN_WIDTH_WITH_PANEL_DP = 280
/**
 * The search filter runs only after the query has stayed unchanged for this many milliseconds.
 * Typing "123" quickly therefore triggers one filter pass, not three.
 */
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
    // Compact windows get a modal sheet, Medium windows a side panel opened by the FAB, and
    // Expanded windows a side panel that is always shown. Every branch below that opens, toggles
    // or focuses the dial pad switches on this value.
    val dialPadPlacement: DialPadPlacement = when (windowLayout) {
        WindowLayout.Compact -> DialPadPlacement.SHEET
        WindowLayout.Medium -> DialPadPlacement.TOGGLE_PANEL
        WindowLayout.Expanded -> DialPadPlacement.PINNED_PANEL
    }
    val pullRefreshState = rememberPullToRefreshState()

    // The `State` holder is kept alongside the delegated value so that `filterCallLogs` and the
    // sheet content can read `.value` when they run, not a snapshot taken at composition.
    val viewStateHolder = viewModel.state.collectAsStateWithLifecycle()
    val viewState by viewStateHolder
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    val uiFlags by viewModel.uiFlags.collectAsStateWithLifecycle()
    // A change of this value restarts the `LaunchedEffect` further down that raises the VPN alert.
    val isVPNConnected by viewModel.isVPNConnected.collectAsStateWithLifecycle()

    val coroutineScope = rememberCoroutineScope()
    // The selector sheet is shifted down by this height. Its content then adds the same height to
    // its bottom padding so the lowest rows are not pushed off screen.
    val statusBarPadding = WindowInsets
        .statusBars
        .asPaddingValues()
        .calculateTopPadding()
    val navigationBarInset = WindowInsets
        .navigationBars
        .asPaddingValues()
        .calculateBottomPadding()

    // With `skipPartiallyExpanded` set, the sheet opens straight to full height and has no
    // half-open stop.
    val dialPadBottomSheetState = rememberModalBottomSheetState(
        skipPartiallyExpanded = true
    )

    val bottomSheetType_sheetState = Unit
    // The selector sheet has its own state, separate from the dial pad sheet's, so one can run its
    // hide animation while the other opens.
    val bottomSheetState = rememberModalBottomSheetState(
        skipPartiallyExpanded = true
    )

    // `null` means no selector sheet is shown. A non-null value both opens the sheet and picks its
    // content in `MainSheetContent`. `rememberSaveable` keeps the open sheet across configuration
    // changes.
    val bottomSheetTypeState = rememberSaveable { mutableStateOf<BottomSheetTypes?>(null) }
    var bottomSheetType by bottomSheetTypeState
    val dialPadBottomSheetVisibleState = rememberSaveable { mutableStateOf(false) }
    var dialPadBottomSheetVisible by dialPadBottomSheetVisibleState
    // This flag is read only in `TOGGLE_PANEL` placement; in `PINNED_PANEL` placement the panel is
    // shown regardless of it.
    var dialPadPanelVisible by rememberSaveable { mutableStateOf(false) }

    // This uses plain `remember`, so the flag does not survive recreation. If the VPN is still
    // connected afterwards, the effect below raises the alert again.
    var showVpnAlert by remember { mutableStateOf(false) }

    val availableSipAccounts = viewState.sipAccountsForCurrentAccount

    // The filter reruns only when the list from the view state changes by equality, not on every
    // recomposition.
    val enabledSipAccounts = remember(availableSipAccounts) {
        availableSipAccounts.filter { it.isEnabled }
    }

    // The current line is looked up among enabled lines only. A line flagged current but disabled
    // gives `null` here.
    val currentSipAccount = enabledSipAccounts.firstOrNull { it.isCurrent }

    // SMS number of the line used for texting; null when SMS is not available.
    val smsSourceNumber = remember(enabledSipAccounts) {
        smsSourceNumberOrNull(enabledSipAccounts)
    }
    val dialPadViewModel: DialPadVM = koinViewModel()
    // One requester is shared by the pinned dial pad panel and by `onDialPadSymbol`, which moves
    // focus to that panel when a digit is typed elsewhere.
    val dialPadFocusRequester = remember { FocusRequester() }

    // Number and suggested line of a call back held until a line is picked in the line picker.
    val pendingCallback = remember { mutableStateOf<Pair<String, SipAccount>?>(null) }

    var isApplicationRestrictionModeNotificationVisible by remember { mutableStateOf(false) }

    // The search text survives configuration changes. The filtered list below is rebuilt from it.
    var query by rememberSaveable { mutableStateOf("") }

    val callLogs = viewState.callLogs

    // Keyed on `callLogs`, so when new logs arrive this resets to the full unfiltered list. It
    // stays that way until the debounced filter below emits for the current query.
    var filteredCallLogs by remember(callLogs) { mutableStateOf(callLogs) }

    // The handler receives only a callback that posts `GetSipCallLogs` to the view model. When it
    // fires is up to the handler.
    CallLogsHandler(
        getLogsEvent = { viewModel.obtainEvent(MainVMEvent.GetSipCallLogs) }
    )

    // Filters the call logs off the main thread once the search query settles.
    LaunchedEffect(callLogs) {
        // `snapshotFlow` emits the current query at once and then on every change. `debounce`
        // waits for a pause and `distinctUntilChanged` skips a repeat of the same text.
        // `mapLatest` cancels a filter pass that is still running when a newer query arrives, and
        // `flowOn(Dispatchers.Default)` runs the filtering off the main thread. The effect
        // restarts whenever `callLogs` changes, so the first emission refilters the new logs with
        // the current query.
        snapshotFlow { query }
            .debounce(SEARCH_DEBOUNCE_MS)
            .distinctUntilChanged()
            .mapLatest { filterCallLogs(it, viewStateHolder) }
            .flowOn(Dispatchers.Default)
            .collectLatest {
                // Collection runs in the effect's composition scope, so the state write happens
                // outside the `Default` dispatcher used upstream.
                filteredCallLogs = it
            }
    }

    // The toast is composed while the flag is true. The `LaunchedEffect` then clears the flag
    // right after that composition, so each rejection shows it once.
    if (isApplicationRestrictionModeNotificationVisible) {
        ShowToast(Res.string.restrict_mode)
        LaunchedEffect(Unit) {
            isApplicationRestrictionModeNotificationVisible = false
        }
    }

    ToastNotificationResolver(
        toast = viewState.toastNotification,
        resetNotification = {
            viewModel.obtainEvent(MainVMEvent.ResetNotification)
        }
    )

    // The effect is keyed on the fetching state, so it fires only when the state changes. Staying
    // `REJECTED` across recompositions does not repeat the toast.
    LaunchedEffect(viewState.commonDataFetchingState) {
        if (viewState.commonDataFetchingState == FetchingDataState.REJECTED) {
            isApplicationRestrictionModeNotificationVisible = true
        }
    }

    // The alert is raised when the value becomes `true`. After the user closes it, it reappears
    // only if the value goes `false` and then `true` again.
    LaunchedEffect(isVPNConnected) {
        if (isVPNConnected) {
            showVpnAlert = true
        }
    }

    // Both confirm and dismiss only close the alert; neither affects the VPN state.
    if (showVpnAlert) {
        DefaultAlert(
            title = stringResource(Res.string.default_alert_title),
            description = stringResource(Res.string.vpn_detected_alert_description),
            confirmBtnTitle = stringResource(Res.string.ok_btn),
            onConfirm = { showVpnAlert = false },
            onDismiss = { showVpnAlert = false }
        )
    }

    // The dial pad sheet is reopened only in `SHEET` placement. In the panel placements the dial
    // pad was never hidden to make room for the line picker.
    val reopenDialPadSheet: () -> Unit = {
        if (dialPadPlacement == DialPadPlacement.SHEET) {
            dialPadBottomSheetVisible = true
        }
    }

    // A single modal sheet serves all selector types. Dismissing it by swipe or scrim goes through
    // `dismissSipAccountsSelector`, which also drops any pending call back.
    if (bottomSheetType != null) {
        ModalBottomSheet(
            onDismissRequest = {
                dismissSipAccountsSelector(reopenDialPadSheet, pendingCallback, bottomSheetTypeState)
            },
            modifier = Modifier.offset(y = statusBarPadding),
            sheetState = bottomSheetState,
            containerColor = SuperAppTheme.colors.background,
            scrimColor = Theme.colors.backDropColor,
            content = {
                MainSheetContent(
                    statusBarPadding = statusBarPadding,
                    navigationBarInset = navigationBarInset,
                    viewModel = viewModel,
                    viewState = viewStateHolder,
                    coroutineScope = coroutineScope,
                    bottomSheetType = bottomSheetTypeState,
                    bottomSheetState = bottomSheetState,
                    enabledSipAccounts = enabledSipAccounts,
                    currentSipAccount = currentSipAccount,
                    reopenDialPadSheet = reopenDialPadSheet,
                    pendingCallback = pendingCallback,
                )
            }
        )
    }

    // The avatar is looked up by user id and account id; either may be `null` while common data is
    // not loaded.
    val profileAvatar = rememberProfileAvatarImage(
        viewState.userContragent?.user?.id,
        viewState.currentAccount?.id
    )

    // The option shows when there is more than one enabled line, or when no enabled line is
    // current. `none` is also true for an empty list.
    val showSwitchLineOption = (
            enabledSipAccounts.size > 1 ||
                    enabledSipAccounts.none { it.isCurrent }
            )

    // Nothing opens without an enabled line. In `SHEET` placement the dial pad sheet is hidden
    // first, because the picker is a separate modal sheet.
    val openLinePicker: () -> Unit = {
        if (enabledSipAccounts.isNotEmpty()) {
            if (dialPadPlacement == DialPadPlacement.SHEET) {
                // The flags change only when the hide job completes, so the dial pad sheet
                // finishes closing before the picker sheet is requested.
                coroutineScope.launch { dialPadBottomSheetState.hide() }.invokeOnCompletion {
                    dialPadBottomSheetVisible = false
                    bottomSheetType = BottomSheetTypes.SIP_ACCOUNTS_SELECTOR
                }
            } else {
                // In panel placements the dial pad stays visible beside the journal while the
                // picker sheet opens.
                bottomSheetType = BottomSheetTypes.SIP_ACCOUNTS_SELECTOR
            }
        }
    }

    // The sheet is composed only in `SHEET` placement. If the window grows while the flag is
    // `true`, the sheet disappears but the flag stays set. Returning to a Compact window shows the
    // sheet again.
    if (dialPadBottomSheetVisible && dialPadPlacement == DialPadPlacement.SHEET) {
        val onDismissRequest = {
            dialPadBottomSheetVisible = false
        }

        // Dismissing by swipe or scrim only clears the visibility flag; the sheet state itself is
        // not animated here.
        ModalBottomSheet(
            onDismissRequest = onDismissRequest,
            sheetState = dialPadBottomSheetState,
            containerColor = SuperAppTheme.colors.background,
            scrimColor = Theme.colors.backDropColor,
            content = {
                mainDialPadSheet(
                    canSwitchLine = showSwitchLineOption,
                    openLinePicker = openLinePicker,
                    coroutineScope = coroutineScope,
                    dialPadBottomSheetState = dialPadBottomSheetState,
                    dialPadBottomSheetVisible = dialPadBottomSheetVisibleState,
                    viewState = viewStateHolder,
                )
            }
        )
    }

    // When shell navigation is visible, profile, telephony and showcase open inside their shell
    // sections instead of being pushed on this back stack.
    val sectioned = LocalShellNavigationVisible.current

    // Switching is offered when there is more than one contract, or any contract has more than one
    // account, and common data was not rejected. For example, one contract with two accounts
    // allows it; one contract with one account does not.
    val canSwitchContract = (viewState.contractsWithAccounts.size > 1 ||
            viewState.contractsWithAccounts.any { it.accounts.size > 1 }) &&
            viewState.commonDataFetchingState != FetchingDataState.REJECTED

    // Prefer the owner/admin role of the current contract, else its first role.
    val effectiveRole = viewState.currentContract
        ?.userRoles
        ?.firstOrNull { it.isOwnerOrAdmin() }
        ?: viewState.currentContract?.userRoles?.firstOrNull()

    // Client context, do-not-disturb and access messages come from Koin rather than from `MainVM`.
    // Their flows are collected with lifecycle awareness like the view model's.
    val clientContext = koinInject<ClientContextCache>()
    val authorization by clientContext.state.collectAsStateWithLifecycle()
    val doNotDisturbController = koinInject<DoNotDisturbController>()
    val doNotDisturbMode by doNotDisturbController.state.collectAsStateWithLifecycle()
    val clientAccessMessages = koinInject<ClientAccessMessages>()

    // Top-up needs all three conditions: a known currency, fully fetched common data, and the
    // `TOP_UP` capability. A `null` currency alone hides it.
    val canPay = viewState.currentAccount?.currency != null &&
            viewState.commonDataFetchingState == FetchingDataState.FULFILLED &&
            authorization.can(Capability.TOP_UP)

    // A `null` callback is passed when switching is not possible, instead of a lambda that does
    // nothing.
    val onAccountClick: (() -> Unit)? = if (canSwitchContract) {
        {
            // This is a second check at click time, since the contract list may have emptied after
            // the callback was built.
            if (viewState.contractsWithAccounts.isNotEmpty()) {
                bottomSheetType = BottomSheetTypes.ACCOUNT_SELECTOR
            }
        }
    } else {
        null
    }

    // `null` when payment is not allowed, following the same convention as `onAccountClick`.
    val onPayClick: (() -> Unit)? = if (canPay) {
        { navController.navigate(PaymentRoute()) }
    } else {
        null
    }

    // With no SMS source number the callback is `null`. Otherwise each send uses that one source
    // number, whichever call log row triggered it.
    val onSendSms: ((String, String) -> Unit)? = smsSourceNumber?.let { source ->
        { phoneNumber: String, contactName: String ->
            navigateToSms(navController, source, phoneNumber, contactName)
        }
    }

    // The second argument is the panel visibility: always `true` in `PINNED_PANEL` placement, the
    // toggle flag in `TOGGLE_PANEL`, and `false` in `SHEET` placement, where `dialPadPanelVisible`
    // starts `false` and is set only in `TOGGLE_PANEL`. Lists are turned into immutable lists so
    // Compose can treat them as stable parameters.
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
        authorization.can(Capability.VIEW_BALANCE),
        doNotDisturbMode.isOn,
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
            makeCallOrChooseSip(
                currentSipAccount,
                enabledSipAccounts,
                viewModel,
                { pendingCallback.value = it },
                { bottomSheetType = it },
                phoneNumber,
                sipAccount,
            )
        },
        onAccountClick,
        {
            // The dial pad button opens the sheet, flips the side panel, or does nothing when the
            // panel is pinned and already on screen.
            when (dialPadPlacement) {
                DialPadPlacement.SHEET -> dialPadBottomSheetVisible = true
                DialPadPlacement.TOGGLE_PANEL -> dialPadPanelVisible = !dialPadPanelVisible
                DialPadPlacement.PINNED_PANEL -> Unit
            }
        },
        openLinePicker,
        onPayClick,
        {
            // The same choice between a shell section and a direct navigation is repeated for
            // telephony and showcase below.
            if (sectioned) {
                navController.navigateToShellSection(ShellSection.PROFILE)
            } else {
                navController.navigate(ProfileRoute)
            }
        },
        {
            // Refresh resets the view model to refetch common data and rereads do-not-disturb. The
            // client context refresh runs in a coroutine so the click handler does not block.
            viewModel.obtainEvent(MainVMEvent.SetInitState(MainInitStates.NEED_FETCH_COMMON_DATA))
            doNotDisturbController.reread()
            coroutineScope.launch {
                refreshClientContext(clientContext, clientAccessMessages)
            }
        },
        {
            // The role id may be `null` when there is no current contract or it has no roles, and
            // it is passed to the route as is.
            val route = TelephonyRoute(effectiveRole?.id)
            if (sectioned) {
                navController.openInShellSection(ShellSection.SETTINGS, route)
            } else {
                navController.navigate(route)
            }
        },
        {
            // The showcase route takes no arguments, so the same object serves both navigation
            // paths.
            if (sectioned) {
                navController.openInShellSection(ShellSection.SHOP, ShowcasePhoneNumbersRoute)
            } else {
                navController.navigate(ShowcasePhoneNumbersRoute)
            }
        },
        { groupId, trackType, callLogId ->
            navigateToTranscription(navController, groupId, trackType, callLogId)
        },
        { callLogId ->
            deleteCallLog(viewModel, callLogId)
        },
        onSendSms,
        dialPadFocusRequester,
        { char ->
            onDialPadSymbol(
                dialPadViewModel,
                dialPadPlacement,
                { dialPadBottomSheetVisible = it },
                { dialPadPanelVisible = it },
                dialPadFocusRequester,
                char,
            )
        },
    )
}

// Reads and writes the delegated UI state values used by the main screen's bottom sheets,
// dial pad panel, VPN alert, restrict toast, search field and call log list.

// Reads the current view model state
private fun mainVmState(viewState: State<MainVMState>): MainVMState {
  return viewState.value
}

// Reads the current UI state
private fun mainUiState(uiState: State<MainUiState>): MainUiState {
  return uiState.value
}

// Reads the current UI flags
private fun mainUiFlags(uiFlags: State<MainUiFlags>): MainUiFlags {
  return uiFlags.value
}

// Reads whether a VPN connection is active
private fun isVpnConnected(isVPNConnected: State<Boolean>): Boolean {
  return isVPNConnected.value
}

private fun bottomSheetType(bottomSheetType: MutableState<BottomSheetTypes?>): BottomSheetTypes? {
  return bottomSheetType.value
}

private fun setBottomSheetType(bottomSheetType: MutableState<BottomSheetTypes?>, value: BottomSheetTypes?) {
  bottomSheetType.value = value
}

private fun isDialPadBottomSheetVisible(dialPadBottomSheetVisible: MutableState<Boolean>): Boolean {
  return dialPadBottomSheetVisible.value
}

private fun setDialPadBottomSheetVisible(dialPadBottomSheetVisible: MutableState<Boolean>, value: Boolean) {
  dialPadBottomSheetVisible.value = value
}

private fun isDialPadPanelVisible(dialPadPanelVisible: MutableState<Boolean>): Boolean {
  return dialPadPanelVisible.value
}

private fun setDialPadPanelVisible(dialPadPanelVisible: MutableState<Boolean>, value: Boolean) {
  dialPadPanelVisible.value = value
}

private fun isShowVpnAlert(showVpnAlert: MutableState<Boolean>): Boolean {
  return showVpnAlert.value
}

private fun setShowVpnAlert(showVpnAlert: MutableState<Boolean>, value: Boolean) {
  showVpnAlert.value = value
}

private fun pendingCallback(pendingCallback: MutableState<Pair<String, com.norravan.softphone.core.model.sipAccount.SipAccount>?>): Pair<String, com.norravan.softphone.core.model.sipAccount.SipAccount>? {
  return pendingCallback.value
}

private fun setPendingCallback(pendingCallback: MutableState<Pair<String, com.norravan.softphone.core.model.sipAccount.SipAccount>?>, value: Pair<String, com.norravan.softphone.core.model.sipAccount.SipAccount>?) {
  pendingCallback.value = value
}

private fun isShowRestrictToast(showRestrictToast: MutableState<Boolean>): Boolean {
  return showRestrictToast.value
}

private fun setShowRestrictToast(showRestrictToast: MutableState<Boolean>, value: Boolean) {
  showRestrictToast.value = value
}

private fun searchQuery(searchQuery: MutableState<String>): String {
  return searchQuery.value
}

private fun setSearchQuery(searchQuery: MutableState<String>, value: String) {
  searchQuery.value = value
}

private fun filteredCallLogs(filteredCallLogs: MutableState<List<SipCallLog>>): List<SipCallLog> {
  return filteredCallLogs.value
}

private fun setFilteredCallLogs(filteredCallLogs: MutableState<List<SipCallLog>>, value: List<SipCallLog>) {
  filteredCallLogs.value = value
}

// Drops the pending callback and closes the bottom sheet; if the SIP account selector
// was open, the dial pad sheet is reopened first.
private fun dismissSipAccountsSelector(
  reopenDialPadSheet: () -> Unit,
  pendingCallback: MutableState<Pair<String, SipAccount>?>,
  bottomSheetType: MutableState<BottomSheetTypes?>,
) {
  // The sheet type must be read before it is cleared on the next step, or the dial pad sheet would
  // never be reopened.
  setPendingCallback(pendingCallback, null)
  if (bottomSheetType(bottomSheetType) == BottomSheetTypes.SIP_ACCOUNTS_SELECTOR) reopenDialPadSheet()
  setBottomSheetType(bottomSheetType, null)
}

/**
 * Content of the shared selector sheet, chosen by `bottomSheetType`. Each branch closes by running
 * the sheet's hide animation first and then clearing the type, so the sheet leaves the composition
 * only after it slid away.
 */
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
    // System bar colours are set again for the sheet, since a modal sheet sits in its own window
    // above the screen.
    ConfigureSystemBars(LocalIsDarkTheme.current)

    // When the type turns `null` while the sheet is still closing, nothing is drawn instead of
    // throwing.
    when (bottomSheetType.value ?: return) {
        // The bottom padding adds the status bar height to make up for the sheet's downward
        // offset. A default account change without a known user sends an empty user id.
        BottomSheetTypes.ACCOUNT_SELECTOR -> AccountSelector(
            bottomPadding = statusBarPadding + navigationBarInset,
            onDefaultAccountChanged = { account, contract ->
                viewModel.obtainEvent(
                    MainVMEvent.ChangeDefaultAccount(
                        account,
                        contract,
                        viewState.value.userContragent?.user?.id ?: "",
                    ),
                )
            },
            sipAccounts = viewState.value.allSipAccounts,
            onAccountChanged = {
                viewModel.obtainEvent(MainVMEvent.ChangeCurrentAccount(it))
            },
            contractsWithAccounts = viewState.value.contractsWithAccounts,
            onClose = {
                coroutineScope.launch {
                    // `hide()` suspends until the animation ends, so the type is cleared only
                    // afterwards.
                    bottomSheetState.hide()
                    bottomSheetType.value = null
                }
            },
        )

        BottomSheetTypes.SIP_ACCOUNTS_SELECTOR -> {
            // The list shows every enabled line with its registration state, and the current line
            // is marked active.
            SipLinePicker(
                lines = enabledSipAccounts.map {
                    // Each line is mapped together with the registration states map from the view
                    // state.
                    it.toSipLineUi(viewState.value.sipAccountsRegistrationStates)
                }.toImmutableList(),
                activeLineId = currentSipAccount?.id,
                onLineClick = { lineId ->
                    enabledSipAccounts.firstOrNull { it.id == lineId }
                        ?.let { viewModel.obtainEvent(MainVMEvent.ChangeCurrentSipAccount(it)) }
                    coroutineScope.launch {
                        // If the clicked id matches no enabled line, no event is sent but the
                        // sheet still closes. The dial pad sheet is reopened after the picker is
                        // gone.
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

        BottomSheetTypes.CALLBACK_SIP_SELECTOR -> {
            // Without a pending call back there is nothing to dial, so the sheet content is left
            // empty.
            val callback = pendingCallback.value ?: return
            // The line suggested for the call back, not the current line, is marked active here.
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
                        // The pending call back is cleared only after the sheet has hidden, so
                        // this content still has its number while the animation plays.
                        bottomSheetState.hide()
                        bottomSheetType.value = null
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
        coroutineScope.launch {
            dialPadBottomSheetState.hide()
            dialPadBottomSheetVisible.value = false
        }
    }
    if (enabledSipAccounts.isNotEmpty()) {
        bottomSheetType.value = BottomSheetTypes.SIP_ACCOUNTS_SELECTOR
    }
}

/**
 * Body of the dial pad sheet. After a call starts, the sheet hides and its flag is cleared so it
 * does not come back on recomposition.
 */
@Composable
private fun ColumnScope.mainDialPadSheet(
    canSwitchLine: Boolean,
    openLinePicker: () -> Unit,
    coroutineScope: CoroutineScope,
    dialPadBottomSheetState: SheetState,
    dialPadBottomSheetVisible: MutableState<Boolean>,
    viewState: State<MainVMState>,
) {
    ConfigureSystemBars(LocalIsDarkTheme.current)
    // A missing account or currency becomes an empty string before reaching `DialPad`.
    val currency = viewState.value.currentAccount?.currency.orEmpty()
    DialPad(
        isEnableSipAccountsSelector = canSwitchLine,
        onChangeSipAccount = openLinePicker,
        onCallInitiated = remember(coroutineScope, dialPadBottomSheetState, dialPadBottomSheetVisible) {
            {
                // The lambda is remembered on these three keys so `DialPad` gets the same instance
                // across recompositions.
                coroutineScope.launch {
                    dialPadBottomSheetState.hide()
                    dialPadBottomSheetVisible.value = false
                }
                // Without this trailing `Unit` the lambda would return the `Job` from `launch`
                // rather than `Unit`.
                Unit
            }
        },
        currency = currency,
    )
}

private fun State<ClientContextState>.clientStateValue(): ClientContextState = value

private fun State<DndState?>.dndStateValue(): DndState? = value

/**
 * `runCatching` swallows any exception thrown by `navigate`, so a failed navigation leaves the
 * user on the journal with no error.
 */
private fun navigateToSms(navController: NavController, source: String, destination: String, contactName: String?) {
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
    // The chooser opens only when a line was given, it differs from the current one, and more than
    // one line is enabled. For example, with lines A (current) and B enabled, a call back on B
    // asks for a line. With only B enabled, it calls through B at once.
    val shouldShowChooser = resolved != null && resolved.id != currentSipAccount?.id && enabledSipAccounts.size > 1
    if (shouldShowChooser && resolved != null) {
        setPendingCallback(phoneNumber to resolved)
        setBottomSheetType(BottomSheetTypes.CALLBACK_SIP_SELECTOR)
    } else {
        // With no line given, the current line is used; the call is sent even if that is also
        // `null`.
        viewModel.obtainEvent(MainVMEvent.MakeSipCall(phoneNumber, sipAccount ?: currentSipAccount))
    }
}

private fun navigateToTranscription(
    navController: NavController,
    groupId: String,
    trackType: CallRecordingType,
    callLogId: String,
) {
    // The recording type travels through the route as its enum name, a `String`.
    navController.navigate(PostCallTranscriptionRoute(groupId, trackType.name, callLogId))
}

/**
 * Deletion is left to the view model; the list updates when its state emits new call logs.
 */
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
    // Each typed symbol is sent as a one-character string to the dial pad view model.
    dialPadViewModel.obtainEvent(DialPadVMEvent.OnChangeNumberB(symbol.toString()))
    when (placement) {
        DialPadPlacement.SHEET -> setDialPadBottomSheetVisible(true)
        DialPadPlacement.TOGGLE_PANEL -> setDialPadPanelVisible(true)
        // `requestFocus` throws when the requester is not attached to any node, and `runCatching`
        // drops that. A typed digit sets the sheet or panel to visible, never toggles it, so
        // typing never hides the dial pad.
        DialPadPlacement.PINNED_PANEL -> runCatching { dialPadFocus.requestFocus() }
    }
}

private fun MutableState<Int>.preferredDialPadWidth(): Int = value

private fun MutableState<Int>.setPreferredDialPadWidth(value: Int) {
    this.value = value
}

/**
 * The FAB stays hidden while a refresh runs or when there is no dialable content, and scales in or
 * out as these change.
 */
@Composable
internal fun mainViewDialPadFab(
    uiFlags: MainUiFlags,
    hasDialableContent: Boolean,
    onToggleDialPad: () -> Unit,
) {
    AnimatedVisibility(
        visible = !uiFlags.isRefreshing && hasDialableContent,
        enter = scaleIn(),
        exit = scaleOut(),
    ) {
        SoftphoneTooltip(label = stringResource(Res.string.cd_open_dialpad)) {
            Fab(
                icon = SoftphoneIcons.dialpad,
                onClick = onToggleDialPad,
            )
        }
    }
}

/**
 * A missing account or currency is passed to the top bar as an empty currency string. The account
 * click handler doubles as the balance click.
 */
@Composable
internal fun mainViewTopBar(
    balanceText: String,
    currentAccount: Account?,
    accountText: String?,
    profileAvatar: ImageBitmap?,
    onOpenProfile: () -> Unit,
    onNavigateToPayment: (() -> Unit)?,
    onChangeAccount: (() -> Unit)?,
    showBalance: Boolean,
    doNotDisturb: Boolean,
) {
    SoftphoneJournalTopBar(
        balanceText = balanceText,
        currency = currentAccount?.currency.orEmpty(),
        accountText = accountText,
        avatar = profileAvatar,
        onOpenProfile = onOpenProfile,
        onOpenTopUp = onNavigateToPayment,
        onBalanceClick = onChangeAccount,
        showBalance = showBalance,
        dnd = doNotDisturb,
    )
}

/**
 * `BoxWithConstraints` supplies the available width that `MainViewLayout` needs to bound the dial
 * pad panel.
 */
@Composable
internal fun BoxScope.mainViewContent(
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
    filteredCallLogs: ImmutableList<SipCallLog>,
    callLogsRecordingLinks: Map<String, CallLogRecordingLink>,
    searchQuery: String,
    contractUserRoles: ContractUserRoles?,
    currentSipAccount: SipAccount?,
    isDarkTheme: Boolean,
    pullRefreshState: PullToRefreshState,
    onChangeSearchQuery: (String) -> Unit,
    onMakeCall: (String, SipAccount) -> Unit,
    onNavigateToTelephony: () -> Unit,
    onNavigateToShowcase: () -> Unit,
    onOpenPostCallTranscription: (String, CallRecordingType, String) -> Unit,
    onDeleteCallLog: (String) -> Unit,
    onSendSms: ((String, String) -> Unit)?,
) {
    // Filling the whole box makes `maxWidth` equal the full width given to this content.
    BoxWithConstraints(modifier = Modifier.fillMaxSize()) {
        MainViewLayout(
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

// Content of the main screen's constrained box: the call log area, the dial pad panel
// and, on desktop, the splitter that resizes the dial pad panel.
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun BoxWithConstraintsScope.MainViewLayout(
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
    filteredCallLogs: ImmutableList<SipCallLog>,
    callLogsRecordingLinks: Map<String, CallLogRecordingLink>,
    searchQuery: String,
    contractUserRoles: ContractUserRoles?,
    currentSipAccount: SipAccount?,
    isDarkTheme: Boolean,
    pullRefreshState: PullToRefreshState,
    onChangeSearchQuery: (String) -> Unit,
    onMakeCall: (String, SipAccount) -> Unit,
    onNavigateToTelephony: () -> Unit,
    onNavigateToShowcase: () -> Unit,
    onOpenPostCallTranscription: (String, CallRecordingType, String) -> Unit,
    onDeleteCallLog: (String) -> Unit,
    onSendSms: ((String, String) -> Unit)?,
) {
    // The call log column keeps 280 dp, plus 1 dp for the divider, and the rest caps the panel
    // within 240–560 dp. A 900 dp box gives 619, clamped to 560; a 500 dp box gives 219, raised to
    // 240. The lower bound keeps the result at least 240, so the next `coerceIn` never gets a
    // maximum below its minimum.
    val maxPanelWidth = (maxWidth.value.toInt() - 280 - 1).coerceIn(240, 560)
    // The saved preferred width is clamped to the current room. A preferred 500 dp in a 700 dp box
    // becomes 419.
    val panelWidth = preferredDialPadWidth.value.coerceIn(240, maxPanelWidth)

    // Typed dial symbols are forwarded while there is dialable content.
    val dialSymbolKey = remember(hasDialableContent, onDialSymbol) {
        { event: KeyEvent ->
            val symbol = event.utf16CodePoint.toChar()
            // Only key-down counts, so one press adds one symbol even though a key-up event
            // follows. `isDigit` accepts any Unicode decimal digit, not only 0–9.
            if (hasDialableContent && event.type == KeyEventType.KeyDown &&
                (symbol.isDigit() || symbol == '*' || symbol == '#')
            ) {
                onDialSymbol(symbol)
                // Returning `true` consumes the key; other keys return `false` and keep
                // propagating.
                true
            } else {
                false
            }
        }
    }
    // The row is made focusable and bound to `sectionFocus` so it can hold focus and receive key
    // events. Search focus is offered to the shortcuts only in the `Content` UI state.
    Row(
        modifier = Modifier
            .fillMaxSize()
            .softphoneSectionShortcuts(
                search = if (uiState is MainUiState.Content) searchFocus else null,
                onRefresh = onUpdateData,
            )
            .onKeyEvent(dialSymbolKey)
            .focusRequester(sectionFocus)
            .focusable(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // With weight 1, the column takes whatever width is left after the divider and the panel.
        Column(
            modifier = Modifier
                .weight(1f)
                .fillMaxHeight(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The active call row sits above the call log list in the same column.
            ActiveCallRow()
            CallLogsContent(
                uiState = uiState,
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
                onUpdateData = onUpdateData,
                onNavigateToTelephony = onNavigateToTelephony,
                onNavigateToShowcase = onNavigateToShowcase,
                onOpenPostCallTranscription = onOpenPostCallTranscription,
                onDeleteCallLog = onDeleteCallLog,
                onSendSms = onSendSms,
                searchFocus = searchFocus,
            )
        }
        // The panel is a 1 dp divider followed by the dial pad at the clamped width, together
        // `panelWidth + 1` dp. The splitter position below relies on that sum.
        if (showPanel) {
            Box(
                modifier = Modifier
                    .width(1.dp)
                    .fillMaxHeight()
                    .background(colors.divider),
            )
            // The account currency, or an empty string when there is none, goes to the panel dial
            // pad just as it does to the sheet.
            val switchState = currentAccount?.currency.orEmpty()
            DialPad(
                modifier = Modifier
                    .width(panelWidth.dp)
                    .fillMaxHeight()
                    .background(colors.background)
                    .padding(top = 16.dp),
                isEnableSipAccountsSelector = canSwitchLine,
                onChangeSipAccount = onOpenSipAccountSelector,
                currency = switchState,
                focusRequester = dialPadFocus,
            )
        }
    }

    // Desktop-only splitter for resizing the dial pad panel.
    if (isDesktop() && showPanel && maxPanelWidth > 240) {
        // This is the divider's left edge. With a 900 dp box and a 320 dp panel, it is 900 − 321 =
        // 579 dp.
        val splitterLeft = maxWidth - (panelWidth + 1).dp
        val resizeLabel = stringResource(Res.string.backoffice_ws_resize)
        val onDesktopDialPadResize = remember(preferredDialPadWidth, maxPanelWidth) {
            { deltaPx: Int ->
                val next = preferredDialPadWidth.value + deltaPx
                preferredDialPadWidth.value = next.coerceIn(240, maxPanelWidth)
            }
        }
        val onDesktopDialPadResetWidth = remember(preferredDialPadWidth) {
            {
                preferredDialPadWidth.value = 320
            }
        }
        // The splitter is drawn only on desktop, while the panel is shown, and when the cap
        // exceeds 240 dp so there is room to drag. Resizing starts from the clamped width, and
        // drag changes come from `dialPadWidthChangeHandler`, bounded by the same cap.
        PaneSplitter(
            leftLeading = splitterLeft,
            leftStartWidth = panelWidth,
            hint = resizeLabel,
            onResize = dialPadWidthChangeHandler(maxPanelWidth, preferredDialPadWidth),
            onResizeEnd = {},
            rightHandle = true,
        )

    }
}
