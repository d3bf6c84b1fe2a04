/*
 * Renders the call-log tab of the main screen and picks one body for each MainUiState variant.
 * Every state except Loading and InactiveAccount is wrapped in RefreshableBody, which makes the
 * body refreshable through onUpdateData. Three nullable state holders are created here and handed
 * to every row through CallLogsItemContent: the expanded entry, the number to save as a contact,
 * and the entry pending deletion. Rows write to these holders, and this composable responds by
 * collapsing entries or showing dialogs. In the Content state, PinRecentCallsToTopOnNewEntry
 * watches the first entry's id and may scroll the list back to the top when a new call log
 * arrives.
 */
package com.norravan.softphone.kmp.presentation.screens.main

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.pulltorefresh.PullToRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.unit.dp
import com.norravan.softphone.core.model.contract.ContractUserRoles
import com.norravan.softphone.core.model.sip.CallRecordingType
import com.norravan.softphone.core.model.sip.SipCallLog
import com.norravan.softphone.core.model.sipAccount.SipAccount
import com.norravan.softphone.core.useCase.contact.SaveContactUseCase
import com.norravan.softphone.core_ui.composition.updatedDesignBottomClearance
import com.norravan.softphone.core_ui.composition.updatedDesignFabClearance
import com.norravan.softphone.core_ui.views.ServerError
import com.norravan.softphone.kmp.platform.isDesktop
import com.norravan.softphone.kmp.presentation.screens.main.superapp.softphoneArrowNavigation
import com.norravan.softphone.kmp.presentation.screens.main.superapp.SoftphoneLazyScrollbar
import com.norravan.softphone.kmp.presentation.screens.main.views.NoEnabledSipAccounts
import com.norravan.softphone.kmp.presentation.screens.main.views.NoMobileSipAccounts
import com.norravan.softphone.core.model.contact.SaveContactParam
import com.norravan.softphone.kmp.presentation.screens.main.views.dialPad.SaveContactDialog
import com.norravan.softphone.kmp.presentation.views.NoSipAccounts
import com.norravan.softphone.kmp.presentation.views.verification.Verification
import com.norravan.softphone.kmp.utils.PlatformRefreshBox
import com.norravan.superapp.designsystem.components.ConfirmDialog
import com.norravan.superapp.designsystem.components.EmptyState
import com.norravan.superapp.designsystem.components.TextField
import com.norravan.superapp.designsystem.icons.SoftphoneIcons
import com.norravan.softphone.core_ui.views.Alert
import kotlinx.coroutines.launch
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.contragent_verification_alert
import torbeto.composeapp.generated.resources.inactive_current_account_description
import torbeto.composeapp.generated.resources.inactive_current_account_title
import torbeto.composeapp.generated.resources.sa_sp_delete_confirm_confirm
import torbeto.composeapp.generated.resources.sa_sp_delete_confirm_dismiss
import torbeto.composeapp.generated.resources.sa_sp_delete_confirm_message
import torbeto.composeapp.generated.resources.sa_sp_delete_confirm_title
import torbeto.composeapp.generated.resources.sa_sp_empty_journal_subtitle
import torbeto.composeapp.generated.resources.sa_sp_empty_journal_title
import torbeto.composeapp.generated.resources.sa_sp_journal_nothing_found_subtitle
import torbeto.composeapp.generated.resources.sa_sp_journal_nothing_found_title
import torbeto.composeapp.generated.resources.sa_sp_journal_search_placeholder
import org.jetbrains.compose.resources.stringResource
import org.koin.compose.koinInject
import kotlinx.collections.immutable.ImmutableList

/**
 * Extra bottom padding added on top of 16.dp and updatedDesignFabClearance(), so the last row can
 * scroll clear of overlaying buttons. The total is 16 + clearance + 72 dp.
 */
private val FAB_CLEARANCE = 72.dp

/**
 * The shown code uses callLogsRecordingLinks, onSendSms and sipAccounts only by passing them
 * through to each row. searchQuery and searchFocus only reach the desktop search field.
 * onDeleteCallLog defaults to a no-op, so confirming a delete does nothing unless a caller
 * supplies it.
 */
@Composable
fun CallLogsContent(
    uiState: MainUiState,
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
    onUpdateData: () -> Unit,
    onNavigateToTelephony: () -> Unit,
    onNavigateToShowcase: () -> Unit,
    onOpenPostCallTranscription: (String, CallRecordingType, String) -> Unit,
    onDeleteCallLog: (String) -> Unit = {},
    onSendSms: ((String, String) -> Unit)? = null,
    searchFocus: FocusRequester? = null,
) {
    // Read once per composition and passed to every row, so rows do not each look up the
    // composition local.
    val clipboardManager = LocalClipboardManager.current
    val focusManager = LocalFocusManager.current
    // Resolved from Koin at composition; it is invoked only from the save-contact dialog's confirm
    // action.
    val saveContactUseCase = koinInject<SaveContactUseCase>()
    // Coroutines started here are tied to this composable and are cancelled when it leaves the
    // composition.
    val coroutineScope = rememberCoroutineScope()

    // The State object is kept as well as the delegate so it can be handed to rows, which read and
    // write it directly. A null value means no entry is expanded.
    val expandedCallLogIdState = remember { mutableStateOf<String?>(null) }
    var expandedCallLogId by expandedCallLogIdState
    // A non-null value means SaveContactDialog is shown for that number; rows set it and the
    // dialog clears it.
    val saveContactNumberState = remember { mutableStateOf<String?>(null) }
    var saveContactNumber by saveContactNumberState
    // Passed to the dialog as isSaving; it is true only while the save use case is suspended.
    var isSavingContact by remember { mutableStateOf(false) }
    // A non-null id means the delete confirmation is shown for that entry.
    val pendingDeleteCallLogIdState = remember { mutableStateOf<String?>(null) }
    var pendingDeleteCallLogId by pendingDeleteCallLogIdState

    // Collapse the expanded entry once it is no longer in the filtered list.
    LaunchedEffect(filteredCallLogs, expandedCallLogId) {
        // Example: the expanded entry "x" drops out of the filtered list. The id is reset here, so
        // if "x" later reappears it shows collapsed. The effect is keyed on both values, so it
        // also re-checks whenever a row changes the expanded id.
        if (expandedCallLogId != null && filteredCallLogs.none { it.id == expandedCallLogId }) {
            expandedCallLogId = null
        }
    }

    // Both dialogs are emitted before the state switch, so they appear whatever uiState is, even
    // while Loading. Confirm deletes and then clears the id; dismiss only clears it, so nothing is
    // deleted.
    pendingDeleteCallLogId?.let { id ->
        ConfirmDialog(
            title = stringResource(Res.string.sa_sp_delete_confirm_title),
            message = stringResource(Res.string.sa_sp_delete_confirm_message),
            confirmLabel = stringResource(Res.string.sa_sp_delete_confirm_confirm),
            dismissLabel = stringResource(Res.string.sa_sp_delete_confirm_dismiss),
            onConfirm = {
                onDeleteCallLog(id)
                pendingDeleteCallLogId = null
            },
            onDismiss = { pendingDeleteCallLogId = null },
        )
    }

    // Confirming launches a coroutine that marks the dialog as saving, suspends on the use case,
    // then clears both values, which closes the dialog.
    saveContactNumber?.let { number ->
        SaveContactDialog(
            phoneNumber = number,
            isSaving = isSavingContact,
            onDismiss = { saveContactNumber = null },
            onConfirm = { name, surname, phone, destination ->
                coroutineScope.launch {
                    // Set before the suspending call so the dialog recomposes with isSaving = true
                    // for the whole save.
                    isSavingContact = true
                    saveContactUseCase(SaveContactParam(name, surname, phone, destination))
                    isSavingContact = false
                    saveContactNumber = null
                }
            }
        )
    }

    when (uiState) {
        // Nothing is drawn for the body, but the dialogs above can still appear.
        MainUiState.Loading -> {
            // Do nothing while loading
        }

        // The only non-loading state without RefreshableBody. Retry happens only through the error
        // view's click, which calls onUpdateData.
        MainUiState.InactiveAccount -> {
            ServerError(
                isDarkTheme = isDarkTheme,
                onClick = onUpdateData,
                title = stringResource(Res.string.inactive_current_account_title),
                description = stringResource(Res.string.inactive_current_account_description),
                modifier = Modifier.padding(bottom = updatedDesignBottomClearance()),
            )
        }

        MainUiState.ServerError -> {
            RefreshableBody(pullRefreshState, onUpdateData) {
                ServerError(isDarkTheme = isDarkTheme, onClick = onUpdateData)
            }
        }

        MainUiState.NeedVerification -> {
            RefreshableBody(pullRefreshState, onUpdateData) {
                Verification(onReloadCommonData = onUpdateData)
            }
        }

        MainUiState.NoMobileSipAccounts -> {
            RefreshableBody(pullRefreshState, onUpdateData) {
                NoMobileSipAccounts()
            }
        }

        MainUiState.NoSipAccounts -> {
            RefreshableBody(pullRefreshState, onUpdateData) {
                NoSipAccounts(
                    isDarkTheme = isDarkTheme,
                    coreUserRole = contractUserRoles,
                    onNavigateToShowcase = onNavigateToShowcase,
                )
            }
        }

        MainUiState.NoEnabledSipAccounts -> {
            RefreshableBody(pullRefreshState, onUpdateData) {
                NoEnabledSipAccounts(
                    isDarkTheme = isDarkTheme,
                    onNavigateToTelephony = onNavigateToTelephony,
                )
            }
        }

        is MainUiState.NoCallLogs -> {
            // Shown when the account has no call logs at all, which differs from Content with an
            // empty filtered list.
            RefreshableBody(pullRefreshState, onUpdateData) {
                Column(
                    modifier = Modifier.fillMaxSize(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // The verification alert sits above the empty state only when the state object
                    // carries the flag.
                    if (uiState.isVerificationAlert) {
                        Alert(
                            text = stringResource(Res.string.contragent_verification_alert)
                        )
                    }
                    // The weight makes the empty state fill the column height left below the
                    // optional alert.
                    EmptyState(
                        icon = SoftphoneIcons.call,
                        title = stringResource(Res.string.sa_sp_empty_journal_title),
                        subtitle = stringResource(Res.string.sa_sp_empty_journal_subtitle),
                        modifier = Modifier
                            .weight(weight = 1f, fill = true)
                            .fillMaxWidth()
                            .padding(horizontal = 16.dp)
                            .padding(bottom = updatedDesignBottomClearance()),
                    )
                }
            }
        }

        MainUiState.Content -> {
            RefreshableBody(pullRefreshState, onUpdateData) {
                Column(modifier = Modifier.fillMaxSize().padding(horizontal = 16.dp)) {
                    // The search field exists only on desktop. Elsewhere the list shows
                    // filteredCallLogs as received.
                    if (isDesktop()) {
                        TextField(
                            value = searchQuery,
                            onValueChange = onChangeSearchQuery,
                            placeholder = stringResource(Res.string.sa_sp_journal_search_placeholder),
                            modifier = Modifier.padding(vertical = 8.dp),
                            singleLine = true,
                            focusRequester = searchFocus,
                        )
                    }

                    // Here logs exist but none survive filtering, so the "nothing found" texts are
                    // used instead of the empty-journal ones.
                    if (filteredCallLogs.isEmpty()) {
                        EmptyState(
                            icon = SoftphoneIcons.call,
                            title = stringResource(Res.string.sa_sp_journal_nothing_found_title),
                            subtitle = stringResource(Res.string.sa_sp_journal_nothing_found_subtitle),
                            modifier = Modifier
                                .weight(weight = 1f, fill = true)
                                .fillMaxWidth()
                                .padding(bottom = updatedDesignBottomClearance()),
                        )
                    } else {

                        // Remembered inside the non-empty branch, so it is dropped whenever
                        // results become empty. Scroll position restarts at the top when results
                        // return.
                        val callLogsListState = rememberLazyListState()
                        PinRecentCallsToTopOnNewEntry(
                            listState = callLogsListState,
                            filteredCallLogs = filteredCallLogs,
                        )

                        // The Box lets the scrollbar overlay the list's end edge instead of taking
                        // width from it.
                        Box(modifier = Modifier.weight(weight = 1f, fill = true).fillMaxWidth()) {
                            LazyColumn(
                                modifier = Modifier
                                    .fillMaxSize()
                                    .softphoneArrowNavigation(focusManager = focusManager),
                                state = callLogsListState,
                                contentPadding = PaddingValues(
                                    bottom = 16.dp + updatedDesignFabClearance() + FAB_CLEARANCE,
                                ),
                            ) {
                                // Keying by id keeps each row's item state attached across
                                // insertions. Ids must be unique, because LazyColumn rejects
                                // duplicate keys. The row builder receives the whole list plus the
                                // index, and its result is invoked with this item scope.
                                itemsIndexed(filteredCallLogs, key = { _, callLog -> callLog.id }) { index, _ ->
                                    CallLogsItemContent(
                                        items = filteredCallLogs,
                                        sipAccounts = sipAccounts,
                                        onSendSms = onSendSms,
                                        callLogsRecordingLinks = callLogsRecordingLinks,
                                        enabledSipAccounts = enabledSipAccounts,
                                        onMakeCall = onMakeCall,
                                        clipboardManager = clipboardManager,
                                        expandedCallLogId = expandedCallLogIdState,
                                        saveContactNumber = saveContactNumberState,
                                        onOpenPostCallTranscription = onOpenPostCallTranscription,
                                        pendingDeleteCallLogId = pendingDeleteCallLogIdState,
                                    )(this, index)
                                }

                            }

                            // Shares the list's state, so the thumb follows scrolling done by
                            // touch, arrow navigation or the auto-scroll below.
                            SoftphoneLazyScrollbar(
                                state = callLogsListState,
                                modifier = Modifier.align(Alignment.CenterEnd),
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * Wraps a body in PlatformRefreshBox, passing the platform flag so it can choose its refresh
 * behaviour. A refresh calls onRefresh. The inner full-size Box gives content the whole area,
 * aligned top-center.
 */
@Composable
private fun RefreshableBody(
    pullRefreshState: PullToRefreshState,
    onRefresh: () -> Unit,
    content: @Composable () -> Unit,
) {
    PlatformRefreshBox(
        isDesktop = isDesktop(),
        pullRefreshState = pullRefreshState,
        onRefresh = onRefresh,
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopCenter,
    ) {
        Box(modifier = Modifier.fillMaxSize()) {
            content()
        }
    }
}

@Composable
private fun PinRecentCallsToTopOnNewEntry(
    listState: LazyListState,
    filteredCallLogs: ImmutableList<SipCallLog>,
) {
    // Null when the list is empty.
    val firstCallLogId = filteredCallLogs.firstOrNull()?.id
    // derivedStateOf limits recomposition to flips of this boolean instead of every scroll pixel.
    // "At start" requires index 0, offset 0 and no scroll in progress.
    val isAtListStart by remember {
        derivedStateOf {
            listState.firstVisibleItemIndex == 0 &&
                listState.firstVisibleItemScrollOffset == 0 &&
                !listState.isScrollInProgress
        }
    }
    // Starts equal to the current first id, so the first composition never triggers a scroll.
    var lastFirstCallLogId by remember { mutableStateOf(firstCallLogId) }

    // Checked during composition. Example: the list [a, b] becomes [c, a, b], so the first id
    // changes from a to c. A keyed LazyColumn keeps "a" in view, which leaves "c" above the
    // viewport.
    if (firstCallLogId != lastFirstCallLogId) {
        // The decision uses the previous id, the new id and whether the user was resting at the
        // top.
        val shouldScrollToStart = shouldAutoScrollRecentCallsToStart(
            previousFirstCallLogId = lastFirstCallLogId,
            currentFirstCallLogId = firstCallLogId,
            isAtListStart = isAtListStart,
        )
        // Recorded whatever the decision, so each change of the first id is evaluated once.
        lastFirstCallLogId = firstCallLogId
        if (shouldScrollToStart) {
            // This call is not suspending and takes effect on the next layout pass, so it can be
            // issued from composition without a coroutine. It brings "c" into view.
            listState.requestScrollToItem(0)
        }
    }
}
