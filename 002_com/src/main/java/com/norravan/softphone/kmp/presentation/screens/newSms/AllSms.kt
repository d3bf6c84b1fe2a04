/*
 * Builds the SMS thread list screen in Compose: an outer frame with a top bar, a search field, a
 * refresh area and a new-message button, plus bottom-sheet bodies and a side pane for split view.
 * Screen data comes from the view model's SmsViewModelState through a State, and every user action
 * is sent back as an SmsVMEvent through obtainEvent. Sheet visibility, the search text and the
 * selected thread live in MutableState objects owned by the caller and shared between these
 * functions. Opening a sheet sets its content type before raising openBottomSheet, and closing one
 * hides it before clearing that flag.
 */
package com.norravan.softphone.kmp.presentation.screens.newSms

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.norravan.softphone.core.enums.InitStates
import com.norravan.softphone.core.model.sms.Sms
import com.norravan.softphone.core_ui.composition.updatedDesignBottomClearance
import com.norravan.softphone.kmp.presentation.screens.main.superapp.SoftphoneLazyScrollbar
import com.norravan.softphone.kmp.presentation.screens.main.superapp.softphoneArrowNavigation
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.components.PrimaryButton
import com.norravan.superapp.designsystem.components.Spinner
import com.norravan.superapp.designsystem.tokens.TypographyTokens
import com.norravan.superapp.designsystem.toTextStyle
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.sa_sp_retry
import torbeto.composeapp.generated.resources.sa_sp_sms_empty_subtitle
import torbeto.composeapp.generated.resources.sa_sp_sms_empty_title
import torbeto.composeapp.generated.resources.sa_sp_sms_error_title
import torbeto.composeapp.generated.resources.sa_sp_sms_no_numbers_subtitle
import torbeto.composeapp.generated.resources.sa_sp_sms_no_numbers_title
import torbeto.composeapp.generated.resources.sa_sp_sms_nothing_found_subtitle
import torbeto.composeapp.generated.resources.sa_sp_sms_nothing_found_title
import org.jetbrains.compose.resources.stringResource
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import com.norravan.softphone.core.model.sipAccount.SipAccount
import com.norravan.superapp.designsystem.icons.SoftphoneIcons
import torbeto.composeapp.generated.resources.sa_sp_sip_line_selected
import torbeto.composeapp.generated.resources.sa_sp_sms_outbound_sheet_title
import androidx.compose.material3.SheetState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.unit.Dp
import com.norravan.softphone.core_ui.composition.LocalIsDarkTheme
import com.norravan.softphone.kmp.platform.ConfigureSystemBars
import com.norravan.softphone.kmp.presentation.screens.newSms.views.DateRangePickerContent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import androidx.compose.material3.pulltorefresh.PullToRefreshState
import androidx.compose.runtime.remember
import androidx.compose.ui.focus.FocusRequester
import com.norravan.softphone.kmp.platform.isDesktop
import com.norravan.softphone.kmp.presentation.screens.main.superapp.softphoneSectionShortcuts
import com.norravan.softphone.kmp.utils.PlatformRefreshBox
import com.norravan.superapp.designsystem.SuperAppColors
import com.norravan.superapp.designsystem.components.Fab
import com.norravan.superapp.designsystem.components.TextField
import torbeto.composeapp.generated.resources.sa_sp_ic_new_message
import torbeto.composeapp.generated.resources.sa_sp_sms_search_placeholder
import torbeto.composeapp.generated.resources.sa_sp_tab_sms
import org.jetbrains.compose.resources.vectorResource
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.key
import com.norravan.softphone.core.enums.LoadingStates
import com.norravan.softphone.core.model.sms.SmsDirections
import torbeto.composeapp.generated.resources.sa_sp_sms_select_thread_hint

// Picks between the loading, error, empty and thread-list states of the SMS list.
@Composable
private fun ColumnScope.SmsListBody(
    initState: InitStates,
    isLoading: Boolean,
    hasNumbers: Boolean,
    hasAnyThread: Boolean,
    threads: List<Sms>,
    selectedDst: String?,
    onRetry: () -> Unit,
    onOpenThread: (Sms) -> Unit,
) {
    // The same bottom-bar clearance pads every branch, so centred spinners and messages line up
    // with the padded list.
    val contentPadding = updatedDesignBottomClearance()
    when {
        // Order matters: a spinner shows before the first load, or while loading with nothing
        // cached, even if initState is ERROR. A reload with threads already present falls through
        // to the list, so old content stays visible.
        initState == InitStates.DEFAULT || (isLoading && !hasAnyThread) -> {
            Box(
                modifier = Modifier.weight(1f).fillMaxWidth().padding(bottom = contentPadding),
                contentAlignment = Alignment.Center,
            ) {
                Spinner()
            }
        }

        // Reached only when not loading-with-no-threads, so a failed first load shows the retry
        // button instead of the spinner.
        initState == InitStates.ERROR -> {
            Column(
                modifier = Modifier.weight(1f).fillMaxWidth().padding(bottom = contentPadding),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Text(
                    text = stringResource(Res.string.sa_sp_sms_error_title),
                    style = TypographyTokens.medium16.toTextStyle(),
                    color = SuperAppTheme.colors.textPrimary,
                    textAlign = TextAlign.Center,
                )
                PrimaryButton(
                    text = stringResource(Res.string.sa_sp_retry),
                    onClick = onRetry,
                    modifier = Modifier.padding(top = 16.dp),
                )
            }
        }

        // Checked before the no-thread case, so having no mobile accounts shows the no-numbers
        // message regardless of the message map.
        !hasNumbers -> {
            SmsEmptyState(
                title = stringResource(Res.string.sa_sp_sms_no_numbers_title),
                subtitle = stringResource(Res.string.sa_sp_sms_no_numbers_subtitle),
                modifier = Modifier.weight(1f).padding(bottom = contentPadding),
            )
        }

        !hasAnyThread -> {
            SmsEmptyState(
                title = stringResource(Res.string.sa_sp_sms_empty_title),
                subtitle = stringResource(Res.string.sa_sp_sms_empty_subtitle),
                modifier = Modifier.weight(1f).padding(bottom = contentPadding),
            )
        }

        // Earlier branches already found messages, so an empty list here means none of the
        // existing threads is in the list passed in, shown as "nothing found".
        threads.isEmpty() -> {
            SmsEmptyState(
                title = stringResource(Res.string.sa_sp_sms_nothing_found_title),
                subtitle = stringResource(Res.string.sa_sp_sms_nothing_found_subtitle),
                modifier = Modifier.weight(1f).padding(bottom = contentPadding),
            )
        }

        else -> {
            // The list state is remembered only inside this branch, so leaving it for a spinner or
            // empty state and coming back resets the scroll position.
            val listState = rememberLazyListState()
            val listFocusManager = LocalFocusManager.current
            Box(
                modifier = Modifier.weight(1f).fillMaxWidth(),
                contentAlignment = Alignment.TopStart,
            ) {
                // Bottom padding adds FAB_CLEARANCE to the bar clearance so the last thread can
                // scroll above the floating button area.
                LazyColumn(
                    modifier = Modifier.fillMaxSize().softphoneArrowNavigation(listFocusManager),
                    state = listState,
                    contentPadding = PaddingValues(bottom = contentPadding + FAB_CLEARANCE),
                ) {
                    smsListBodyItems(
                        threads = threads,
                        selectedDst = selectedDst,
                        onOpenThread = onOpenThread,
                    )
                }
                // Shares listState with the LazyColumn so the scrollbar tracks the same scroll
                // position, aligned to the right edge.
                SoftphoneLazyScrollbar(state = listState, modifier = Modifier.align(Alignment.CenterEnd))
            }
        }
    }
}

/**
 * Extra bottom list padding added on top of the bar clearance; at 0.dp the list is padded by the
 * clearance alone.
 */
private val FAB_CLEARANCE = 0.dp

/** Sheet body listing each SIP account's outbound number, highlighting the selected one. */
@Composable
private fun SmsOutboundNumberPicker(
    accounts: List<SipAccount>,
    selectedId: String?,
    onSelect: (SipAccount) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Rows are drawn in the order of accounts, and selection is matched by account id, so a null
    // selectedId highlights no row.
    val colors = SuperAppTheme.colors
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp),
    ) {
        Text(
            text = stringResource(Res.string.sa_sp_sms_outbound_sheet_title),
            style = TypographyTokens.Medium16.toTextStyle(),
            color = colors.textPrimary,
            modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp),
            textAlign = TextAlign.Center,
        )
        // The selected row is tinted and not clickable, so picking the line already in use sends
        // no events and leaves the sheet open.
        accounts.forEach { account ->
            val isSelected = account.id == selectedId
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(12.dp))
                    .background(
                        if (isSelected) colors.buttonTextAccent.copy(alpha = 0.12f) else Color.Transparent,
                    )
                    .clickable(enabled = !isSelected) { onSelect(account) }
                    .defaultMinSize(minHeight = 52.dp)
                    .padding(horizontal = 8.dp, vertical = 8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Falls back to the raw outboundDid when the formatted number is blank, so a row
                // is never drawn without a number.
                Text(
                    text = account.formattedOutboundDid.ifBlank { account.outboundDid },
                    style = TypographyTokens.Medium14.toTextStyle(),
                    color = colors.textPrimary,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    modifier = Modifier.weight(1f),
                )
                if (isSelected) {
                    Icon(
                        imageVector = SoftphoneIcons.Check,
                        contentDescription = stringResource(Res.string.sa_sp_sip_line_selected),
                        tint = colors.buttonTextAccent,
                        modifier = Modifier.size(20.dp),
                    )
                }
            }
        }
    }
}

/**
 * Returns a block for coroutineScope.launch. hide() suspends while the sheet animates away, and
 * openBottomSheet is cleared only after it returns, so the sheet leaves composition already
 * hidden.
 */
private fun hideSheetAfterAccountChange(
    bottomSheetState: SheetState,
    openBottomSheet: MutableState<Boolean>,
): suspend CoroutineScope.() -> Unit = {
    bottomSheetState.hide()
    openBottomSheet.value = false
}

/**
 * Same hide-then-clear order as the account version, used after a new fetch range is sent.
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
internal fun ColumnScope.BottomSheetContent(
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
    // Applies system bar styling for the current light or dark theme while the sheet content is
    // shown.
    ConfigureSystemBars(LocalIsDarkTheme.current)
    // The content type is set by the top bar actions just before openBottomSheet is raised; null
    // draws nothing.
    when (viewState.value.bottomSheetContentType) {
        // The new outbound account is sent before the init state is set to NEED_UPDATE, so the two
        // events reach the view model in that order. The picked line also becomes the current one.
        BottomSheetContentTypes.SIP_ACCOUNTS_SELECTOR -> SmsOutboundNumberPicker(
            accounts = mobileAccounts,
            selectedId = smsOutboundAccount?.id,
            onSelect = { account ->
                viewModel.obtainEvent(SmsVMEvent.ChangeSmsOutboundAccount(account))
                viewModel.obtainEvent(SmsVMEvent.ChangeCurrentSipAccount(account))
                viewModel.obtainEvent(SmsVMEvent.SetInitState(InitStates.NEED_UPDATE))
                coroutineScope.launch(block = hideSheetAfterAccountChange(bottomSheetState, openBottomSheet))
            },
            modifier = Modifier.padding(bottom = navigationBarsPadding + 16.dp)
        )

        // The chosen range is sent to the view model first, then the sheet is hidden; the bottom
        // padding adds status bar padding to navigation bar padding.
        BottomSheetContentTypes.DATE_PICKER -> DateRangePickerContent(
            modifier = Modifier.padding(bottom = navigationBarsPadding + statusBarPadding),
            range = viewState.value.smsFetchRange,
            onChangeRange = {
                viewModel.obtainEvent(SmsVMEvent.HandleChangeSmsFetchRange(it))
                coroutineScope.launch(block = hideSheetAfterRangeChange(bottomSheetState, openBottomSheet))
            }
        )

        null -> {}
    }
}

// Outer frame of the SMS list: top bar, search field, refresh area and the new-message button.
@Composable
internal fun AllSmsContent(
    colors: SuperAppColors,
    isLoaded: Boolean,
    smsOutboundAccount: SipAccount?,
    searchFocus: FocusRequester,
    onRefresh: () -> Unit,
    canCompose: Boolean,
    navigateToNewSms: (sipOutboundDid: String?) -> Unit,
    selectedLabel: String,
    mobileAccounts: List<SipAccount>,
    viewModel: SmsVM,
    openBottomSheet: MutableState<Boolean>,
    searchQuery: MutableState<String>,
    pullRefreshState: PullToRefreshState,
    viewState: State<SmsViewModelState>,
    split: Boolean,
    navigateToSmsMessagesForOneNumber: (String, String, String?) -> Unit,
    currentSipOutboundDid: String?,
    filteredThreads: MutableState<List<Sms>>,
    selection: MutableState<SmsThreadSelection?>,
) {
    // Section shortcuts get the search focus only under the same condition that composes the
    // search field, and the compose action only when canCompose.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(colors.background)
            .softphoneSectionShortcuts(
                if (isLoaded && smsOutboundAccount != null) searchFocus else null,
                onRefresh,
                if (canCompose) {
                    // Keyed on the account, so the remembered action is rebuilt when the outbound
                    // account changes and passes its current outboundDid.
                    remember(navigateToNewSms, smsOutboundAccount) {
                        { navigateToNewSms(smsOutboundAccount?.outboundDid) }
                    }
                } else {
                    null
                },
            )
    ) {
        Column(modifier = Modifier.fillMaxSize()) {
            // The title shows the selected line label only once loaded. The account switcher
            // appears only with more than one mobile account, and the date range action only when
            // an outbound account exists.
            SmsListTopBar(
                if (isLoaded) selectedLabel else stringResource(Res.string.sa_sp_tab_sms),
                if (mobileAccounts.size > 1) {
                    // The content type event is sent before the sheet flag is raised, so
                    // BottomSheetContent already has the matching type when the sheet opens.
                    remember(viewModel, openBottomSheet) {
                        {
                            viewModel.obtainEvent(
                                SmsVMEvent.SetBottomSheetContentType(BottomSheetContentTypes.SIP_ACCOUNTS_SELECTOR)
                            )
                            openBottomSheet.value = true
                        }
                    }
                } else {
                    null
                },
                if (smsOutboundAccount != null) {
                    remember(viewModel, openBottomSheet) {
                        {
                            viewModel.obtainEvent(
                                SmsVMEvent.SetBottomSheetContentType(BottomSheetContentTypes.DATE_PICKER)
                            )
                            openBottomSheet.value = true
                        }
                    }
                } else {
                    null
                },
            )
            Column(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp)
            ) {
                // The search field appears only once loaded with an outbound account; typing only
                // stores the text in searchQuery.
                if (isLoaded && smsOutboundAccount != null) {
                    TextField(
                        searchQuery.value,
                        remember(searchQuery) {
                            { query: String -> searchQueryChanged(searchQuery, query) }
                        },
                        Modifier.padding(vertical = 8.dp),
                        placeholder = stringResource(Res.string.sa_sp_sms_search_placeholder),
                        singleLine = true,
                        focusRequester = searchFocus,
                    )
                }
                // Pull-to-refresh and the refresh call go through PlatformRefreshBox, which is
                // told whether this is a desktop build.
                PlatformRefreshBox(
                    isDesktop(),
                    pullRefreshState,
                    onRefresh,
                    Modifier
                        .weight(1f)
                        .fillMaxWidth(),
                    Alignment.TopCenter,
                ) {
                    allSmsThreadsPane(
                        mobileAccounts,
                        viewModel,
                        viewState,
                        split,
                        navigateToSmsMessagesForOneNumber,
                        currentSipOutboundDid,
                        filteredThreads,
                        selection,
                    )
                }
            }
        }
        // The floating new-message button sits at the bottom end, 16.dp above the same bar
        // clearance the list uses.
        if (canCompose) {
            Fab(
                vectorResource(Res.drawable.sa_sp_ic_new_message),
                remember(navigateToNewSms, smsOutboundAccount) {
                    { navigateToNewSms(smsOutboundAccount?.outboundDid) }
                },
                Modifier
                    .align(Alignment.BottomEnd)
                    .padding(end = 16.dp, bottom = updatedDesignBottomClearance() + 16.dp),
            )
        }
    }
}

/**
 * Writes the new query into the shared state; the threads shown below are read from
 * filteredThreads, which this function leaves untouched.
 */
private fun searchQueryChanged(
    searchQuery: MutableState<String>,
    text: String,
) {
    searchQuery.value = text
}

/**
 * Derives the list state flags from the view state and hands them to SmsListBody. hasAnyThread
 * checks the full message map while threads is the filtered list, which separates the "no
 * messages" and "nothing found" cases. The selected number is passed only in split view, so rows
 * are highlighted only there. Retry resets initState to DEFAULT, which makes SmsListBody show the
 * spinner until a new state arrives.
 */
@Composable
private fun BoxScope.allSmsThreadsPane(
    mobileAccounts: List<SipAccount>,
    viewModel: SmsVM,
    viewState: State<SmsViewModelState>,
    split: Boolean,
    navigateToSmsMessagesForOneNumber: (String, String, String?) -> Unit,
    currentSipOutboundDid: String?,
    filteredThreads: MutableState<List<Sms>>,
    selection: MutableState<SmsThreadSelection?>,
) {
    Column(modifier = Modifier.fillMaxSize()) {
        val initState = viewState.value.initState
        val isLoading = viewState.value.loadingState == LoadingStates.LOADING
        val hasNumbers = mobileAccounts.isNotEmpty()
        val hasAnyThread = viewState.value.smsMessagesMap.isNotEmpty()
        val threads = filteredThreads.value

        val selectedDst = selection.value?.dstNumber
        // Remembered per view model so the retry callback keeps its identity across
        // recompositions.
        val onRetry = remember(viewModel) { { viewModel.obtainEvent(SmsVMEvent.SetInitState(InitStates.DEFAULT)) } }
        val onOpenThread = remember(viewState, split, navigateToSmsMessagesForOneNumber, currentSipOutboundDid) {
            { sms: Sms -> openThread(split, navigateToSmsMessagesForOneNumber, currentSipOutboundDid, viewState, selection, sms) }
        }

        SmsListBody(
            initState = initState,
            isLoading = isLoading,
            hasNumbers = hasNumbers,
            hasAnyThread = hasAnyThread,
            threads = threads,
            selectedDst = if (split) selectedDst else null,
            onRetry = onRetry,
            onOpenThread = onOpenThread,
        )
    }
}

// In split view the thread is shown in the side pane; otherwise it opens as its own screen.
private fun openThread(
    split: Boolean,
    navigateToSmsMessagesForOneNumber: (String, String, String?) -> Unit,
    currentSipOutboundDid: String?,
    viewState: State<SmsViewModelState>,
    selection: MutableState<SmsThreadSelection?>,
    sms: Sms,
) {
    // Picks the other party's number: for an incoming message from +100 to our +200 this is +100;
    // for an outgoing one it is the dstNumber.
    val dst = if (sms.direction == SmsDirections.INCOMING) sms.srcNumber else sms.dstNumber
    // The contact name comes from the first message stored under that number and stays null when
    // the map has no entry or no contact.
    val contactName = viewState.value.smsMessagesMap[dst]?.firstOrNull()?.contact?.displayName
    if (split) {
        selection.value = SmsThreadSelection(dst, contactName)
    } else {
        // A null outbound number is passed as an empty string.
        navigateToSmsMessagesForOneNumber(currentSipOutboundDid.orEmpty(), dst, contactName)
    }
}

/**
 * Shows the selected thread beside the list only when both a selection and an outbound number
 * exist; otherwise it draws nothing. Wrapping it in key on the destination number discards the
 * previous thread's remembered state when another thread is picked. Closing clears the selection
 * and returns true, and a missing contact name is passed as an empty string.
 */
@Composable
internal fun allSmsSelectedThreadPane(
    currentSipOutboundDid: String?,
    viewModel: SmsVM,
    selection: MutableState<SmsThreadSelection?>,
) {
    val selected = selection.value
    val source = currentSipOutboundDid
    if (selected != null && source != null) {
        key(selected.dstNumber) {
            val dstNumber = selected.dstNumber
            val contactName = selected.contactName
            val onClose = remember { { selection.value = null; true } }
            // The pane sits beside the list under the floating tab bar, so it keeps the same
            // clearance as the list.
            Box(Modifier.padding(bottom = updatedDesignBottomClearance())) {
                SmsMessagesForOneNumber(
                    source,
                    dstNumber,
                    contactName.orEmpty(),
                    onClose,
                    viewModel,
                )
            }
        }
    }
}

/**
 * Placeholder for the side pane when no thread is selected: a hint title with no subtitle on the
 * screen background.
 */
@Composable
internal fun allSmsEmptyHint(colors: SuperAppColors) {
    SmsEmptyState(
        stringResource(Res.string.sa_sp_sms_select_thread_hint),
        null,
        Modifier.background(colors.background),
    )
}

/**
 * Each row gets a stable key from threadKey, so LazyColumn keeps item state and scroll position
 * when the list is filtered or reordered. Keys must be unique within the list, because LazyColumn
 * rejects duplicate keys.
 */
private fun LazyListScope.smsListBodyItems(
    threads: List<Sms>,
    selectedDst: String?,
    onOpenThread: (Sms) -> Unit,
) {
    items(
        count = threads.size,
        key = { index -> threadKey(threads[index]) },
    ) { index ->
        SmsListItem(threads, index, selectedDst, onOpenThread)

    }
}

/**
 * Joins id, source and destination, e.g. id 42 from +100 to +200 gives "42:+100:+200", so threads
 * with equal ids but different numbers still get different keys.
 */
private fun threadKey(sms: Sms): Any = "${sms.id}:${sms.srcNumber}:${sms.dstNumber}"
