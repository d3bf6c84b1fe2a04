/*
 * Renders the softphone main screen, deciding from the UI state, the dial pad placement and the
 * enabled SIP accounts whether anything can be dialed and whether the side dial pad panel shows.
 * MainView also formats the balance and account id texts and hands everything to DefaultScreen as
 * a header, an optional dial pad FAB and the content section. On desktop, an effect moves keyboard
 * focus to the call log section when dialable content appears. The dial pad width lives in
 * saveable state starting at 320, and the handler from dialPadWidthChangeHandler writes widths
 * into such a state only after clamping them.
 */
package com.norravan.softphone.kmp.presentation.screens.main

import androidx.compose.runtime.MutableState
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Surface
import androidx.compose.material3.pulltorefresh.PullToRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.unit.dp
import com.norravan.softphone.core.model.account.Account
import com.norravan.softphone.core.model.contract.ContractUserRoles
import com.norravan.softphone.core.model.sip.CallRecordingType
import com.norravan.softphone.core.model.sip.SipCallLog
import com.norravan.softphone.core.model.sipAccount.SipAccount
import com.norravan.softphone.core_ui.views.DefaultScreen
import com.norravan.softphone.kmp.platform.isDesktop
import com.norravan.softphone.kmp.presentation.screens.main.superapp.softphoneGroupedAmount
import com.norravan.superapp.designsystem.SuperAppTheme
import kotlinx.collections.immutable.ImmutableList
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.sa_sp_balance_unknown
import torbeto.composeapp.generated.resources.sa_sp_journal_account_id
import org.jetbrains.compose.resources.stringResource

/**
 * Holds no data of its own apart from focus requesters and the dial pad width; all other data and
 * callbacks come from the caller, and nullable callbacks such as onChangeAccount,
 * onNavigateToPayment and onSendSms are passed on unchanged.
 */
@Composable
internal fun MainView(
    placement: DialPadPlacement,
    dialPadPanelVisible: Boolean,
    uiState: MainUiState,
    uiFlags: MainUiFlags,
    contractUserRoles: ContractUserRoles?,
    bottomNavigationPadding: PaddingValues,
    pullRefreshState: PullToRefreshState,
    isDarkTheme: Boolean,
    currentAccount: Account?,
    showBalance: Boolean,
    doNotDisturb: Boolean,
    profileAvatar: ImageBitmap?,
    currentSipAccount: SipAccount?,
    enabledSipAccounts: ImmutableList<SipAccount>,
    sipAccounts: ImmutableList<SipAccount>,
    filteredCallLogs: ImmutableList<SipCallLog>,
    callLogsRecordingLinks: Map<String, CallLogRecordingLink>,
    searchQuery: String,
    canSwitchLine: Boolean,
    onChangeSearchQuery: (String) -> Unit,
    onMakeCall: (String, SipAccount) -> Unit,
    onChangeAccount: (() -> Unit)?,
    onToggleDialPad: () -> Unit,
    onOpenSipAccountSelector: () -> Unit,
    onNavigateToPayment: (() -> Unit)?,
    onOpenProfile: () -> Unit,
    onUpdateData: () -> Unit,
    onNavigateToTelephony: () -> Unit,
    onNavigateToShowcase: () -> Unit,
    onOpenPostCallTranscription: (logId: String, type: CallRecordingType, numberPhone: String) -> Unit,
    onDeleteCallLog: (String) -> Unit,
    onSendSms: ((String, String) -> Unit)?,
    dialPadFocus: FocusRequester,

    onDialSymbol: (Char) -> Unit,
) {
    val colors = SuperAppTheme.colors
    // True only if at least one SIP account is enabled; with an empty list nothing counts as
    // dialable, whatever the UI state.
    val hasDialableSip = enabledSipAccounts.isNotEmpty()

    // Dial pad is only available when there is something in one of the two list states
    // (data or empty).
    val isListState = uiState is MainUiState.Content ||
        uiState is MainUiState.NoCallLogs
    // For example, Content with two enabled accounts gives true, Loading with accounts gives
    // false, and NoCallLogs with no enabled accounts gives false.
    val hasDialableContent = hasDialableSip && isListState

    // The side dial pad panel is shown unless the dial pad is a sheet, and only when there is
    // dialable content.
    val showDialPadPanel = placement != DialPadPlacement.SHEET && dialPadPanelVisible && hasDialableContent
    // Saveable, so a width dragged on desktop survives recreation.
    val preferredDialPadWidth = rememberSaveable { mutableStateOf(320) }
    // Both requesters are remembered so that the objects handed to mainViewContent stay the same
    // across recompositions and the effect below targets the one that is attached.
    val splitCanvasFocusRequester = remember { FocusRequester() }
    val searchLineFocusRequester = remember { FocusRequester() }

    // On desktop, move keyboard focus to the call log section unless the dial pad is pinned.
    LaunchedEffect(placement, hasDialableContent) {
        // The effect reruns whenever placement or hasDialableContent changes, for example when
        // accounts finish loading; on desktop with SHEET placement and dialable content focus is
        // requested, while with PINNED_PANEL it is skipped.
        if (isDesktop() &&
            hasDialableContent &&
            placement != DialPadPlacement.PINNED_PANEL
        ) {
            // requestFocus throws if the requester is not yet attached to a focusable node; every
            // Throwable is caught, so a failed request just leaves focus where it was.
            try {
                splitCanvasFocusRequester.requestFocus()
            } catch (_: Throwable) {
            }
        }
    }

    // Balance is null when there is no current account, and the check below treats that like a
    // blank value.
    val rawBalance = currentAccount?.balance

    // A null, empty or whitespace-only balance shows the unknown-balance string; any other value
    // goes through softphoneGroupedAmount.
    val balanceText = if (rawBalance.isNullOrBlank()) {
        stringResource(Res.string.sa_sp_balance_unknown)
    } else {
        softphoneGroupedAmount(rawBalance)
    }

    // A blank id is treated as missing, so an account whose id is only spaces gets no id line.
    val cleanedId = currentAccount?.id?.takeIf { it.isNotBlank() }

    // Stays null when there is no account or the id is blank, and the top bar then receives null
    // for the account text.
    val accountText = cleanedId?.let { id -> stringResource(Res.string.sa_sp_journal_account_id, id) }

    DefaultScreen(
        isBottomNavigationRoot = true,
        bottomNavPaddings = bottomNavigationPadding,
        screenBackground = colors.background,
        isScreenLoading = uiState is MainUiState.Loading,
        isScreenLoadingWithTransparency = uiFlags.isScreenLoadingWithTransparency,
        header = {
            mainViewTopBar(
                balanceText = balanceText,
                currentAccount = currentAccount,
                accountText = accountText,
                profileAvatar = profileAvatar,
                onOpenProfile = onOpenProfile,
                onNavigateToPayment = onNavigateToPayment,
                onChangeAccount = onChangeAccount,
                showBalance = showBalance,
                doNotDisturb = doNotDisturb,
            )
        },
        // No dial pad toggle while the dial pad is pinned.
        fab = if (placement == DialPadPlacement.PINNED_PANEL) {
            // With a pinned dial pad DefaultScreen gets no FAB at all, so the pad cannot be
            // toggled away.
            null
        } else {
            {
                // The FAB gets hasDialableContent as well as the flags, so it sees the same
                // dialability rule as the panel.
                mainViewDialPadFab(
                    uiFlags = uiFlags,
                    hasDialableContent = hasDialableContent,
                    onToggleDialPad = onToggleDialPad,
                )
            }
        },
    ) {
        // The call log list takes all width left over; the dial pad panel, when shown, sits at
        // its width to the right.
        mainViewContent(
            uiState = uiState,
            searchFocus = searchLineFocusRequester,
            onUpdateData = onUpdateData,
            hasDialableContent = hasDialableContent,
            onDialSymbol = onDialSymbol,
            sectionFocus = splitCanvasFocusRequester,
            showPanel = showDialPadPanel,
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

// Clamps a requested dial pad width to the allowed panel range before storing it.
internal fun dialPadWidthChangeHandler(
    maxPanelWidth: Int,
    preferredDialPadWidth: MutableState<Int>,
  ): (Int) -> Unit {
  // Each call clamps the width into the range 240 to maxPanelWidth; with a maximum of 480, 200
  // becomes 240, 400 stays 400 and 600 becomes 480. maxPanelWidth must be at least 240, or
  // coerceIn throws IllegalArgumentException.
  return { width ->
    val resolved = width.coerceIn(minimumValue = 240, maximumValue = maxPanelWidth )
    // Writing the MutableState makes every composable that reads this width recompose with the
    // clamped value.
    preferredDialPadWidth.value = resolved
  }
}
