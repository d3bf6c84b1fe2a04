package com.norravan.softphone.kmp.presentation.screens.newSms

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.pulltorefresh.PullToRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.unit.dp
import com.norravan.softphone.core.model.sipAccount.SipAccount
import com.norravan.softphone.core_ui.composition.updatedDesignBottomClearance
import com.norravan.softphone.kmp.platform.isDesktop
import com.norravan.softphone.kmp.presentation.screens.main.superapp.softphoneSectionShortcuts
import com.norravan.softphone.kmp.utils.PlatformRefreshBox
import com.norravan.superapp.designsystem.SuperAppColors
import com.norravan.superapp.designsystem.components.Fab
import com.norravan.superapp.designsystem.components.TextField
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.sa_sp_ic_new_message
import torbeto.composeapp.generated.resources.sa_sp_sms_search_placeholder
import torbeto.composeapp.generated.resources.sa_sp_tab_sms
import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.resources.vectorResource

// Outer frame of the SMS list: top bar, search field, refresh area and the new-message button.
@Composable
private fun AllSmsContent(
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
    viewState: State<SmsVMState>,
    split: Boolean,
    navigateToSmsMessagesForOneNumber: (sipAccountId: Long, otherParticipantNumber: String, sipOutboundDid: String) -> Unit,
    currentSipOutboundDid: String,
    filteredThreads: MutableState<List<UIMessageThread>>,
    selection: MutableState<Set<String>>,
) {
    // The search shortcut gets a focus target only under the same condition that shows the search
    // field below. Requesting focus through a FocusRequester that no field is attached to throws
    // in Compose.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(colors.background)
            .softphoneSectionShortcuts(
                if (isLoaded && smsOutboundAccount != null) searchFocus else null,
                onRefresh,
                if (canCompose) {
                    // Keyed on the account so the lambda is rebuilt when the account changes.
                    // Otherwise it would keep navigating with the old outbound DID. Null is passed
                    // through when there is no account.
                    remember(navigateToNewSms, smsOutboundAccount) {
                        { navigateToNewSms(smsOutboundAccount?.outboundDid) }
                    }
                } else {
                    null
                },
            )
    ) {
        Column(modifier = Modifier.fillMaxSize()) {
            // Shows the generic SMS tab title until loading finishes, then the selected account's
            // label.
            SmsListTopBar(
                if (isLoaded) selectedLabel else stringResource(Res.string.sa_sp_tab_sms),
                if (mobileAccounts.size > 1) {
                    // The account selector callback is supplied only when there is more than one
                    // mobile account to choose from.
                    remember(viewModel, openBottomSheet) {
                        {
                            // The content type is set before the sheet is opened, so the sheet
                            // opens with the selector rather than the previous content.
                            viewModel.obtainEvent(
                                SmsVMEvent.SetBottomSheetContentType(BottomSheetContentTypes.SIP_ACCOUNTS_SELECTOR)
                            )
                            setOpenBottomSheet(openBottomSheet, true)
                        }
                    }
                } else {
                    null
                },
                if (smsOutboundAccount != null) {
                    // The date picker callback needs a selected outbound account.
                    remember(viewModel, openBottomSheet) {
                        {
                            viewModel.obtainEvent(
                                SmsVMEvent.SetBottomSheetContentType(BottomSheetContentTypes.DATE_PICKER)
                            )
                            setOpenBottomSheet(openBottomSheet, true)
                        }
                    }
                } else {
                    null
                },
            )
            // weight(1f) gives this column all the height left under the top bar.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp)
            ) {
                if (isLoaded && smsOutboundAccount != null) {
                    TextField(
                        allSmsSearchText(searchQuery),
                        remember(searchQuery) {
                            { query: String -> onSearchQueryChanged(searchQuery, query) }
                        },
                        Modifier.padding(vertical = 8.dp),
                        placeholder = stringResource(Res.string.sa_sp_sms_search_placeholder),
                        singleLine = true,
                        focusRequester = searchFocus,
                    )
                }
                // Its own weight(1f) fills what remains after the optional search field.
                PlatformRefreshBox(
                    isDesktop(),
                    pullRefreshState,
                    onRefresh,
                    Modifier
                        .weight(1f)
                        .fillMaxWidth(),
                    Alignment.TopCenter,
                ) {
                    allSmsListContent(
                        mobileAccounts,
                        viewModel,
                        viewState,
                        split,
                        navigateToSmsMessagesForOneNumber,
                        currentSipOutboundDid,
                        filteredThreads,
                        selection,
                        this,
                    )
                }
            }
        }
        // Declared after the Column, so the button is drawn above the list.
        if (canCompose) {
            // Uses the same remember keys as the keyboard shortcut, so both start the same
            // navigation.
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
