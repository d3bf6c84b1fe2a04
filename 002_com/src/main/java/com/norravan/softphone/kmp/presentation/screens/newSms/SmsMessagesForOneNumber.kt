/*
 * Shows one SMS conversation between the user's number and a peer number, reading the thread from
 * the view model's state and sending every user action back as an SmsVM event. The thread is
 * picked from state.smsMessagesMap by a canonical key, with the raw number as a fallback. It is
 * drawn newest-first in a reversed lazy list, with date dividers. A composer is offered only for
 * empty or P2P threads. Init and Fetch are dispatched while the init state is DEFAULT, and leaving
 * the screen sets the init state to NEED_FETCH.
 */
package com.norravan.softphone.kmp.presentation.screens.newSms

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.norravan.softphone.core.enums.InitStates
import com.norravan.softphone.core.enums.LoadingStates
import com.norravan.softphone.core.model.sms.SmsInboxRoleFilter
import com.norravan.softphone.core.model.sms.SmsRecipient
import com.norravan.softphone.core.model.sms.SmsTypes
import com.norravan.softphone.core.utils.DateUtils
import com.norravan.softphone.kmp.presentation.ToastNotificationResolver
import com.norravan.softphone.kmp.presentation.ToastNotificationTypes
import com.norravan.softphone.kmp.presentation.screens.main.superapp.SoftphoneLazyScrollbar
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.components.GradientTopBar
import com.norravan.superapp.designsystem.components.Spinner
import com.norravan.superapp.designsystem.tokens.TypographyTokens
import com.norravan.superapp.designsystem.toTextStyle
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.sa_sp_sms_thread_empty
import torbeto.composeapp.generated.resources.sms_invalid_sent_time
import org.jetbrains.compose.resources.stringResource

@Composable
fun SmsMessagesForOneNumber(
    scrNumber: String,
    dstNumber: String,
    contactName: String,
    goBack: () -> Boolean,
    viewModel: SmsVM,
) {
    val clipboardManager = LocalClipboardManager.current
    val haptic = LocalHapticFeedback.current
    val state by viewModel.state.collectAsState()
    val listState = rememberLazyListState()
    // The draft lives only in this composition and is not part of the view model state.
    var draft by remember { mutableStateOf("") }

    // Resolved once so item content can reuse it; it is also compared with formatted date labels,
    // so consecutive messages with unreadable times share one divider.
    val invalidSentTime = stringResource(Res.string.sms_invalid_sent_time)
    val colors = SuperAppTheme.colors
    // The navigation bar inset is applied to the list only when the composer is hidden.
    val navBottom = WindowInsets.navigationBars.asPaddingValues().calculateBottomPadding()

    // Look up the thread by its canonical key first (recipient thread key, or a trimmed
    // alphanumeric sender name), falling back to the raw destination number.
    val threadMessages = remember(state.smsMessagesMap, dstNumber) {
        // When SmsRecipient.from gives no recipient, a trimmed value counts as canonical only if
        // it mixes letters and digits. For example " Bank1 " becomes "Bank1", while "BANK" yields
        // null and only the raw lookup is tried.
        val peer = SmsRecipient.from(dstNumber)
        val canonicalKey =
            peer?.threadKey
                ?: dstNumber.trim().takeIf { t ->
                    t.any { it.isLetter() } && t.any { it.isDigit() }
                }
        if (canonicalKey != null) {
            // The raw dstNumber is tried second, so threads stored under the untrimmed value are
            // still found.
            state.smsMessagesMap[canonicalKey] ?: state.smsMessagesMap[dstNumber] ?: emptyList()
        } else {
            state.smsMessagesMap[dstNumber] ?: emptyList()
        }
    }

    // This reruns whenever scrNumber or initState changes; an empty scrNumber sends nothing, and
    // Init is dispatched before Fetch.
    LaunchedEffect(scrNumber, state.initState) {
        if (scrNumber.isNotEmpty() && state.initState == InitStates.DEFAULT) {
            viewModel.obtainEvent(SmsVMEvent.Init(scrNumber))
            viewModel.obtainEvent(SmsVMEvent.Fetch(scrNumber))
        }
    }

    // Reverse layout: index 0 is the newest message, so scrolling to 0 shows the bottom.
    LaunchedEffect(threadMessages.size) {
        // Keyed on the size, so a sent or fetched message scrolls to the newest one, while changes
        // that keep the count do not.
        if (threadMessages.isNotEmpty()) listState.animateScrollToItem(0)
    }

    DisposableEffect(Unit) {
        // The Unit key makes this fire once, when the screen leaves composition.
        onDispose { viewModel.obtainEvent(SmsVMEvent.SetInitState(InitStates.NEED_FETCH)) }
    }

    ToastNotificationResolver(
        state.toastNotification,
        resetNotification = { viewModel.obtainEvent(SmsVMEvent.ResetNotification) },
    )

    // A blank contact name falls back to a title derived from the number.
    val title = contactName.ifBlank { SmsInboxRoleFilter.peerTitle(dstNumber) }

    // Only empty threads and threads whose newest message is P2P get the composer.
    val isTypeP2P = threadMessages.isEmpty() || threadMessages.first().type == SmsTypes.P2P

    // This is true before init has run or while loading. The spinner also requires an empty
    // thread, so cached messages stay visible during a reload.
    val isInitializing = state.initState == InitStates.DEFAULT || state.loadingState == LoadingStates.LOADING

    Column(
        Modifier.fillMaxSize().background(colors.background),
    ) {
        GradientTopBar(title = title, onBack = { goBack() })
        // Long-pressing a bubble copies its text, shows a "Saved" toast and gives haptic feedback.
        Box(
            Modifier
                .weight(1f)
                .fillMaxWidth(),
            contentAlignment = Alignment.TopStart,
        ) {
            when {
                isInitializing && threadMessages.isEmpty() -> Spinner(Modifier.align(Alignment.Center))

                // The empty-thread text is shown only once initialization is finished and there
                // are still no messages.
                threadMessages.isEmpty() -> {
                    Text(
                        stringResource(Res.string.sa_sp_sms_thread_empty),
                        modifier = Modifier.align(Alignment.Center).padding(24.dp),
                        color = colors.textSecondary,
                        textAlign = TextAlign.Center,
                        style = TypographyTokens.medium16.toTextStyle(),
                    )
                }

                else -> {
                    LazyColumn(
                        modifier = Modifier.fillMaxSize(),
                        state = listState,
                        reverseLayout = true,
                        // Without the composer the list itself keeps clear of the navigation bar.
                        contentPadding = PaddingValues(bottom = if (isTypeP2P) 0.dp else navBottom),
                    ) {
                        // Keys come from message ids, so ids must be unique within a thread,
                        // because LazyColumn rejects duplicate keys.
                        items(
                            count = threadMessages.size,
                            key = { 1L + threadMessages[it].id },
                        ) { index ->
                            val current = threadMessages[index]
                            // In newest-first order, index + 1 is the next older message; it is
                            // null for the oldest message.
                            val next = threadMessages.getOrNull(index + 1)

                            // A missing sentTime and an unparseable one both become the
                            // invalid-time label.
                            val safeCurrentSentTime = current.sentTime?.let {
                                DateUtils.convertToDate(it) ?: invalidSentTime
                            } ?: invalidSentTime
                            val safeNextSentTime = next?.let { older ->
                                older.sentTime?.let { time ->
                                    DateUtils.convertToDate(time) ?: invalidSentTime
                                } ?: invalidSentTime
                            }

                            Column {
                                // In the reversed list, this divider sits between the older
                                // message and the current one. For example, with indices 0 and 1
                                // dated today and index 2 dated yesterday, item 1 gets "today",
                                // item 0 gets none, and item 2 always gets "yesterday" because its
                                // next is null.
                                if (safeNextSentTime != safeCurrentSentTime) {
                                    SmsDateDivider(label = safeCurrentSentTime)
                                }
                                // A long press gives haptic feedback, copies the message text to
                                // the clipboard and asks for the SAVED toast, in that order.
                                SmsMessageBubble(
                                    sms = current,
                                    onLongPress = {
                                        haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                                        clipboardManager.setText(AnnotatedString(current.message))
                                        viewModel.obtainEvent(SmsVMEvent.SetNotification(ToastNotificationTypes.SAVED))
                                    },
                                )
                            }
                        }
                    }
                    // The scrollbar overlays the right edge, and its reverseLayout must match the
                    // list's so the thumb tracks the right end.
                    SoftphoneLazyScrollbar(
                        state = listState,
                        modifier = Modifier.align(Alignment.CenterEnd),
                        reverseLayout = true,
                    )
                }
            }
        }
        // Non-P2P threads get no composer, which is why the list adds the navigation bar padding
        // itself.
        if (isTypeP2P) {
            // Sends the non-blank draft as a P2P message and clears the field.
            SmsComposer(
                draft = draft,
                onDraftChange = { draft = it },

                onSend = {
                    if (draft.isNotBlank()) {
                        // The draft is sent untrimmed as typed, then cleared; blank drafts are
                        // ignored and leave the field unchanged.
                        viewModel.obtainEvent(SmsVMEvent.SendP2P(scrNumber, dstNumber, draft))
                        draft = ""
                    }
                },
            )
        }
    }
}
