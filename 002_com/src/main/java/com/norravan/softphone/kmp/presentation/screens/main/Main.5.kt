package com.norravan.softphone.kmp.presentation.screens.main

import androidx.compose.foundation.background
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.pulltorefresh.PullToRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.input.key.utf16CodePoint
import androidx.compose.ui.unit.dp
import com.norravan.softphone.core.model.account.Account
import com.norravan.softphone.core.model.callLog.CallLog
import com.norravan.softphone.core.model.contract.ContractUserRoles
import com.norravan.softphone.core.model.sipAccount.SipAccount
import com.norravan.softphone.kmp.platform.isDesktop
import com.norravan.softphone.kmp.presentation.screens.main.superapp.softphoneSectionShortcuts
import com.norravan.softphone.kmp.presentation.screens.main.views.activeCallRow.ActiveCallRow
import com.norravan.softphone.kmp.presentation.screens.main.views.dialPad.DialPad
import com.norravan.superapp.designsystem.SuperAppColors
import com.norravan.superapp.designsystem.adaptive.PaneSplitter
import kotlinx.collections.immutable.ImmutableList
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.backoffice_ws_resize
import org.jetbrains.compose.resources.stringResource

// Content of the main screen's constrained box: the call log area, the dial pad panel
// and, on desktop, the splitter that resizes the dial pad panel.
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun BoxWithConstraintsScope.MainViewLayout(
    uiState: MainUiState,
    searchFocus: FocusRequester,
    onUpdateData: () -> Unit,
    hasDialableContent: Boolean,
    onDialSymbol: (String) -> Unit,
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
    filteredCallLogs: ImmutableList<CallLog>,
    callLogsRecordingLinks: Map<String, String>,
    searchQuery: String,
    contractUserRoles: ContractUserRoles?,
    currentSipAccount: SipAccount?,
    isDarkTheme: Boolean,
    pullRefreshState: PullToRefreshState,
    onChangeSearchQuery: (String) -> Unit,
    onMakeCall: (String, SipAccount?) -> Unit,
    onNavigateToTelephony: () -> Unit,
    onNavigateToShowcase: () -> Unit,
    onOpenPostCallTranscription: (String, String, String) -> Unit,
    onDeleteCallLog: (CallLog) -> Unit,
    onSendSms: (String, String) -> Unit,
) {
    // Reserves 280 for the call log column and 1 for the divider, then clamps to 240..560. A 900
    // wide box gives 619, capped to 560. A 500 wide box gives 219, raised to 240.
    val maxPanelWidth = (maxWidth.value.toInt() - 280 - 1).coerceIn(240, 560)
    // maxPanelWidth is never below 240, so this range is always valid. The stored preference is
    // left as it is, so a wider window can bring it back.
    val panelWidth = preferredDialPadWidth.value.coerceIn(240, maxPanelWidth)

    // Typed dial symbols are forwarded while there is dialable content.
    val dialSymbolKey = remember(hasDialableContent, onDialSymbol) {
        { event: KeyEvent ->
            val symbol = event.utf16CodePoint.toChar()
            // Only KeyDown is handled, so one press adds one symbol. Returning true consumes the
            // event, and false leaves it to other key handlers.
            if (hasDialableContent && event.type == KeyEventType.KeyDown &&
                (symbol.isDigit() || symbol == '*' || symbol == '#')
            ) {
                onDialSymbol(symbol.toString())
                true
            } else {
                false
            }
        }
    }
    // onCallLogsFilter gets the search focus only in the Content state. In other states that
    // shortcut has nothing to focus.
    Row(
        modifier = Modifier
            .fillMaxSize()
            .softphoneSectionShortcuts(
                onCallLogsFilter = if (uiState is MainUiState.Content) searchFocus else null,
                onRefresh = onUpdateData,
            )
            .onKeyEvent(dialSymbolKey)
            .focusRequester(sectionFocus)
            .focusable(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // weight(1f) gives the log column whatever width the divider and panel leave.
        Column(
            modifier = Modifier
                .weight(1f)
                .fillMaxHeight(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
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
                onRetry = onUpdateData,
                onNavigateToTelephony = onNavigateToTelephony,
                onNavigateToShowcase = onNavigateToShowcase,
                onOpenPostCallTranscription = onOpenPostCallTranscription,
                onDeleteCallLog = onDeleteCallLog,
                onSendSms = onSendSms,
                searchFocusRequester = searchFocus,
            )
        }
        // This 1dp divider is the extra 1 subtracted in maxPanelWidth and splitterLeft.
        if (showPanel) {
            Box(
                modifier = Modifier
                    .width(1.dp)
                    .fillMaxHeight()
                    .background(colors.divider),
            )
            // When there is no account, currency is passed as an empty string rather than null.
            val switchState = currentAccount?.currency.orEmpty()
            DialPad(
                modifier = Modifier
                    .width(panelWidth.dp)
                    .fillMaxHeight()
                    .background(colors.background)
                    .padding(top = 16.dp),
                canSwitchLine = canSwitchLine,
                onOpenSipAccountSelector = onOpenSipAccountSelector,
                currency = switchState,
                showDialpadHandle = true,
                dialPadFocusRequester = dialPadFocus,
            )
        }
    }

    // Desktop-only splitter for resizing the dial pad panel.
    if (isDesktop() && showPanel && maxPanelWidth > 240) {
        // The splitter sits on the divider's left edge. With maxWidth 1000 and panelWidth 320, it
        // sits at 679dp.
        val splitterLeft = maxWidth - (panelWidth + 1).dp
        val resizeLabel = stringResource(Res.string.backoffice_ws_resize)
        // Keyed on maxPanelWidth so a drag clamps against the current limit. The clamped value is
        // written back, so the preference never leaves 240..maxPanelWidth.
        val onDesktopDialPadResize = remember(preferredDialPadWidth, maxPanelWidth) {
            { deltaPx: Int ->
                val next = preferredDialPadWidth.value + deltaPx
                preferredDialPadWidth.value = next.coerceIn(240, maxPanelWidth)
            }
        }
        val onDesktopDialPadResetWidth = remember(preferredDialPadWidth) {
            {
                // Reset writes 320 unclamped. The coerceIn on panelWidth still narrows it on a
                // small window.
                preferredDialPadWidth.value = 320
            }
        }
        PaneSplitter(
            x = splitterLeft,
            current = panelWidth,
            contentDescription = resizeLabel,
            onResize = onDesktopDialPadResize,
            onReset = onDesktopDialPadResetWidth,
            enabled = true,
        )
    }
}
