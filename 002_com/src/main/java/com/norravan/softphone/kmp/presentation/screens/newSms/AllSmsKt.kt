/*
 * Shows the SMS thread list for one outbound number, picked from the current account's enabled SIP
 * accounts whose outbound DID starts with MOBILE_DID_PREFIX. The resolved account's DID drives
 * Init and Fetch events to the view model, depending on its initState. A debounced effect rebuilds
 * the filtered thread list on a background dispatcher. The selection state is handed to both the
 * list and detail panes; on compact layouts an effect turns a selection into navigation and then
 * clears it. A modal bottom sheet hosts BottomSheetContent, and its open flag is shared with the
 * list content so either side can open or close it.
 */
package com.norravan.softphone.kmp.presentation.screens.newSms

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.statusBars
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.pulltorefresh.rememberPullToRefreshState
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.unit.dp

import com.norravan.softphone.core.enums.InitStates
import com.norravan.softphone.core.model.sms.Sms
import com.norravan.softphone.core.model.sms.resolveSmsOutboundAccount
import com.norravan.softphone.core_ui.theme.Theme
import com.norravan.softphone.kmp.presentation.ToastNotificationResolver
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.adaptive.ListDetailScaffold
import com.norravan.superapp.designsystem.adaptive.WindowLayout
import com.norravan.superapp.designsystem.adaptive.LocalWindowLayout

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.sa_sp_sms_header_no_numbers
import torbeto.composeapp.generated.resources.sa_sp_sms_header_select_number
import org.jetbrains.compose.resources.stringResource

/**
 * Accounts count as mobile only when their outboundDid starts with this prefix, compared with
 * startsWith.
 */
private const val MOBILE_DID_PREFIX = "79"
private const val SHEET_CLOSE_DELAY_MS = 500L
/**
 * Each change to the thread map or query restarts the filter effect, so this wait acts as the
 * debounce window.
 */
private const val SEARCH_DEBOUNCE_MS = 300L
private const val PICKER_ROW_MIN_HEIGHT_DP = 52
private const val PICKER_CHECK_ICON_DP = 20
private const val PICKER_SELECTED_ROW_ALPHA = 0.12f
private val FAB_CLEARANCE = 72.dp

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AllSms(
    bottomNavigationPadding: PaddingValues,
    navigateToSmsMessagesForOneNumber: (src: String, dst: String, contactName: String?) -> Unit,
    navigateToNewSms: (String?) -> Unit,
    viewModel: SmsVM,
) {
    // The State object itself, not its value, is handed to child composables and to the filter, so
    // they read the latest emission when they run.
    val viewState = viewModel.state.collectAsState()
    // rememberSaveable lets the query survive configuration changes. The selection below uses
    // plain remember and does not survive them.
    val searchQuery = rememberSaveable { mutableStateOf("") }
    // The currently selected thread. On split layouts it drives the detail
    // pane; on compact layouts it is forwarded to the Messages route via
    // `navigateToSmsMessagesForOneNumber` and cleared again.
    val selection = remember { mutableStateOf<SmsThreadSelection?>(null) }
    val windowLayout = LocalWindowLayout.current
    // Every layout other than Compact is treated as split.
    val isSplitLayout = windowLayout != WindowLayout.Compact

    val colors = SuperAppTheme.colors

    // Recomputed only when the account list or the current account changes. A candidate must match
    // the current account's id, carry the mobile prefix and be enabled, all three.
    val mobileAccounts = remember(viewState.value.sipAccounts, viewState.value.currentAccount) {
        viewState.value.sipAccounts.filter { it.accountId == viewState.value.currentAccount?.id &&
                it.outboundDid.startsWith(MOBILE_DID_PREFIX) &&
                it.isEnabled }
    }
    // The result can be null. Everything downstream reads a null DID as having no usable number.
    val smsOutboundAccount = resolveSmsOutboundAccount(
        candidates = mobileAccounts,
        selectedId = viewState.value.selectedSmsSipAccountId,
    )
    val currentSipOutboundDid = smsOutboundAccount?.outboundDid

    val scope = rememberCoroutineScope()

    val statusBarPaddingValues = WindowInsets.statusBars
    val navigationBarPaddingValues = WindowInsets.navigationBars
    val statusBarPadding = statusBarPaddingValues.asPaddingValues().calculateTopPadding()
    val navigationBarsPadding = navigationBarPaddingValues.asPaddingValues().calculateBottomPadding()
    val bottomSheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)

    val openBottomSheet = rememberSaveable { mutableStateOf(false) }
    // Filtered thread list, recomputed off the main thread on a debounced
    // effect keyed on the thread map and the query.
    val filteredThreads = remember { mutableStateOf<List<Sms>>(emptyList()) }
    val smsMessagesMap = viewState.value.smsMessagesMap
    val searchQueryValue = searchQuery.value
    // A new key cancels the running effect during its delay. With 300 ms between keystrokes, only
    // the last query reaches the filter.
    LaunchedEffect(smsMessagesMap, searchQueryValue) {
        delay(SEARCH_DEBOUNCE_MS)
        // Reads the live query rather than the captured key value, and trims it, so "  abc "
        // filters as "abc".
        val query = searchQuery.value.trim()
        // The filtering runs on Dispatchers.Default. Only the assignment of the result happens
        // back in the effect's context.
        val result = withContext(Dispatchers.Default) {
            filterSmsMessages(viewState, query)
        }
        filteredThreads.value = result
    }

    // Reacts to the init state together with the resolved DID. NEED_UPDATE sends Init and then
    // Fetch, in that order, but only when a DID exists.
    LaunchedEffect(mobileAccounts, viewState.value.initState, currentSipOutboundDid) {
        if (currentSipOutboundDid != null && viewState.value.initState == InitStates.NEED_UPDATE) {
            viewModel.obtainEvent(
                SmsVMEvent.Init(phoneNumber = currentSipOutboundDid),
            )
            viewModel.obtainEvent(
                SmsVMEvent.Fetch(phoneNumber = currentSipOutboundDid),
            )
        }
        // With NEED_FETCH and no DID, the state is forced to INIT so the screen does not stay in a
        // pending fetch.
        if (viewState.value.initState == InitStates.NEED_FETCH) {
            if (currentSipOutboundDid != null) {
                viewModel.obtainEvent(
                    SmsVMEvent.Fetch(phoneNumber = currentSipOutboundDid),
                )
            } else {
                viewModel.obtainEvent(
                    SmsVMEvent.SetInitState(InitStates.INIT),
                )
            }
        }
    }

    // Phone fallback: a thread selection made while the layout is compact
    // is forwarded to the Messages route and cleared.
    LaunchedEffect(isSplitLayout, selection.value, currentSipOutboundDid) {
        val sel = selection.value
        // The selection is cleared before navigating. Otherwise the same selection would trigger
        // navigation again when this effect reruns.
        if (!isSplitLayout && sel != null) {
            selection.value = null
            // With no resolved DID, the source passed to navigation is an empty string.
            navigateToSmsMessagesForOneNumber(
                currentSipOutboundDid ?: "",
                sel.dstNumber,
                sel.contactName,
            )
        }
    }

    val sToastNotification = viewState.value.toastNotification
    // Keyed on the view model, so the same lambda instance is reused across recompositions. The
    // trailing Unit makes its type () -> Unit.
    val handleToastDismissed = remember(viewModel) {
        {
            viewModel.obtainEvent(SmsVMEvent.ResetNotification)
            Unit
        }
    }
    ToastNotificationResolver(
        toast = sToastNotification,
        resetNotification = handleToastDismissed,
    )

    // The sheet exists in composition only while the flag is true. Setting it false removes the
    // sheet entirely.
    if (openBottomSheet.value) {
        // The date picker sheet is shifted down by the status bar height.
        val sModifier = if (viewState.value.bottomSheetContentType == BottomSheetContentTypes.DATE_PICKER) {
            Modifier.offset(y = statusBarPadding)
        } else {
            Modifier
        }

        val sSheetBackground = colors.background
        val sSheetBackdrop = Theme.colors.backDropColor

        // Dismissing by swipe or scrim only flips the shared flag. The sheet state itself is left
        // untouched.
        val handleSheetDismissed = remember(openBottomSheet) {
            { openBottomSheet.value = false; Unit }
        }
        ModalBottomSheet(
            onDismissRequest = handleSheetDismissed,
            modifier        = sModifier,
            sheetState      = bottomSheetState,
            containerColor  = sSheetBackground,
            scrimColor      = sSheetBackdrop,
            content         = { BottomSheetContent(
                mobileAccounts           = mobileAccounts,
                smsOutboundAccount       = smsOutboundAccount,
                viewModel                = viewModel,
                coroutineScope           = scope,
                bottomSheetState         = bottomSheetState,
                openBottomSheet          = openBottomSheet,
                navigationBarsPadding    = navigationBarsPadding,
                statusBarPadding         = statusBarPadding,
                viewState                = viewState,
            ) },
        )
    }

    // Label priority: the formatted DID, then the raw DID if the formatted one is blank, then a
    // prompt to choose when candidates exist, then a no-numbers message. For example, a formatted
    // DID of "" falls back to outboundDid.
    val sSelectedLabel = when {
        smsOutboundAccount != null -> {
            val sFormatted = smsOutboundAccount.formattedOutboundDid
            sFormatted.ifBlank { smsOutboundAccount.outboundDid }
        }
        !mobileAccounts.isEmpty() -> stringResource(Res.string.sa_sp_sms_header_select_number)
        else -> stringResource(Res.string.sa_sp_sms_header_no_numbers)
    }

    // Any state other than DEFAULT counts as loaded, including NEED_FETCH and NEED_UPDATE.
    val sIsAllSmsLoaded = viewState.value.initState != InitStates.DEFAULT

    // Composing a new SMS requires both the INIT state and a resolved outbound account.
    val sCanCompose = viewState.value.initState == InitStates.INIT && smsOutboundAccount != null

    val focusRequester = remember { FocusRequester() }
    val pullRefreshState = rememberPullToRefreshState()

    // Refresh sends no fetch itself. It sets NEED_FETCH, and the effect keyed on initState then
    // sends Fetch with the current DID. Without a DID, refresh does nothing.
    val handleRefresh = remember(currentSipOutboundDid, viewModel) {
        {
            if (currentSipOutboundDid != null) {
                viewModel.obtainEvent(SmsVMEvent.SetInitState(InitStates.NEED_FETCH))
            }
        }
    }

    // The detail pane is shown only on split layouts with a selected thread.
    val sShowDetail = isSplitLayout && selection.value != null

    // The list, detail and empty-detail slots all share the bottom navigation padding applied to
    // the scaffold's modifier.
    ListDetailScaffold(
        showDetail = sShowDetail,
        list = {
            AllSmsContent(
                colors                              = colors,
                isLoaded                            = sIsAllSmsLoaded,
                smsOutboundAccount                  = smsOutboundAccount,
                searchFocus                         = focusRequester,
                onRefresh                           = handleRefresh,
                canCompose                          = sCanCompose,
                navigateToNewSms                    = navigateToNewSms,
                selectedLabel                       = sSelectedLabel,
                mobileAccounts                      = mobileAccounts,
                viewModel                           = viewModel,
                openBottomSheet                     = openBottomSheet,
                searchQuery                         = searchQuery,
                pullRefreshState                    = pullRefreshState,
                viewState                           = viewState,
                split                               = isSplitLayout,
                navigateToSmsMessagesForOneNumber   = navigateToSmsMessagesForOneNumber,
                currentSipOutboundDid               = currentSipOutboundDid,
                filteredThreads                     = filteredThreads,
                selection                           = selection,
            )
        },
        detail = {
            allSmsSelectedThreadPane(
                currentSipOutboundDid = currentSipOutboundDid,
                viewModel             = viewModel,
                selection             = selection,
            )
        },
        emptyDetail = {
            allSmsEmptyHint(colors = colors)

        },
        modifier        = Modifier
            .fillMaxSize()
            .background(colors.background)
            .padding(bottomNavigationPadding),
    )
}
