package com.norravan.softphone.kmp.presentation.screens.newSms

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.norravan.softphone.core.enums.InitStates
import com.norravan.softphone.core.enums.LoadingStates
import com.norravan.softphone.core.model.sms.Sms
import com.norravan.softphone.core.model.sms.SmsDirections
import com.norravan.superapp.designsystem.SuperAppColors
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.sa_sp_sms_select_thread_hint
import org.jetbrains.compose.resources.stringResource

private fun searchQueryChanged(
    searchQuery: MutableState<String>,
    text: String,
) {
    searchQuery.value = text
}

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
        // Retry resets the init state to DEFAULT.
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
    // The thread is keyed by the other party's number: the sender for incoming messages, otherwise
    // the recipient.
    val dst = if (sms.direction == SmsDirections.INCOMING) sms.srcNumber else sms.dstNumber
    // The name comes from the first stored message of that thread; it stays null if the thread or
    // its contact is absent.
    val contactName = viewState.value.smsMessagesMap[dst]?.firstOrNull()?.contact?.displayName
    if (split) {
        selection.value = SmsThreadSelection(dst, contactName)
    } else {
        // Without an outbound number, navigation receives an empty string instead of null.
        navigateToSmsMessagesForOneNumber(currentSipOutboundDid.orEmpty(), dst, contactName)
    }
}

@Composable
private fun allSmsSelectedThreadPane(
    currentSipOutboundDid: String?,
    viewModel: SmsVM,
    selection: MutableState<SmsThreadSelection?>,
) {
    val selected = selection.value
    val source = currentSipOutboundDid
    // The side pane stays empty until a thread is selected and an outbound number is known.
    if (selected != null && source != null) {
        // Keying on the selected number discards the message pane's remembered state when another
        // thread is picked, so one conversation's state never carries into the next.
        key(selected.dstNumber) {
            val dstNumber = selected.dstNumber
            val contactName = selected.contactName
            // Closing clears the selection and returns true.
            val onClose = remember { { selection.value = null; true } }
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

@Composable
private fun allSmsEmptyHint(colors: SuperAppColors) {
    SmsEmptyState(
        stringResource(Res.string.sa_sp_sms_select_thread_hint),
        null,
        Modifier.background(colors.background),
    )
}

private fun LazyListScope.smsListBodyItems(
    threads: List<Sms>,
    selectedDst: String?,
    onOpenThread: (Sms) -> Unit,
) {
    items(
        count = threads.size,
        key = { index -> threadKey(threads[index]) },
    ) { index ->
        SmsThreadRow(
            sms = threads[index],
            selectedDst = selectedDst,
            onClick = onOpenThread,
        )
    }
}

/**
 * Builds a list key such as "42:+111:+222" from the id and both numbers.
 */
private fun threadKey(sms: Sms): Any = "${sms.id}:${sms.srcNumber}:${sms.dstNumber}"
