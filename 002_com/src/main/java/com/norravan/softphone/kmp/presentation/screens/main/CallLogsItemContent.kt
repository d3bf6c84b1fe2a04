/*
 * Builds one call log row from the log at a given index and hands its text and actions to
 * CallLogCell. The class is built once with the list, the accounts, the recording links, the
 * callbacks and three shared MutableState holders, and invoke is then called for each lazy item.
 * expandedCallLogId holds at most one expanded row id, and every action here clears it. Delete and
 * add-to-contacts only record an id or number in pendingDeleteCallLogId or saveContactNumber for
 * other code to act on. SMS, add-to-contacts and recording actions are passed as null when they
 * don't apply.
 */
package com.norravan.softphone.kmp.presentation.screens.main

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.text.AnnotatedString
import com.norravan.softphone.core.model.sip.SipCallLog
import com.norravan.softphone.core.model.sipAccount.SipAccount
import com.norravan.softphone.core.model.sip.CallRecordingType
import com.norravan.softphone.kmp.platform.isDesktop
import com.norravan.softphone.kmp.presentation.screens.main.superapp.CallLogCell
import com.norravan.softphone.kmp.presentation.screens.main.superapp.rawRemoteNumber
import com.norravan.softphone.kmp.presentation.screens.main.superapp.smsDestinationOrNull
import com.norravan.softphone.kmp.presentation.screens.main.superapp.toDirectionUi
import com.norravan.softphone.kmp.presentation.screens.main.views.buildCallLogSipAccountLine
import com.norravan.softphone.kmp.presentation.screens.main.views.formatCallDurationDisplay
import com.norravan.softphone.kmp.presentation.screens.main.views.outboundDidPolicyHistoryIconRes
import com.norravan.softphone.kmp.presentation.screens.main.views.updatedCallLogRemoteNumber
import kotlinx.collections.immutable.ImmutableList

// Renders one call log row of the lazy call log list.
class CallLogsItemContent(
    private val items: List<SipCallLog>,
    private val sipAccounts: ImmutableList<SipAccount>,
    private val onSendSms: ((toPatternDigits: String, messageBody: String) -> Unit)?,
    private val callLogsRecordingLinks: Map<String, CallLogRecordingLink>,
    private val enabledSipAccounts: ImmutableList<SipAccount>,
    private val onMakeCall: (dialedNumber: String, sipAccount: SipAccount) -> Unit,
    private val clipboardManager: ClipboardManager,
    private val expandedCallLogId: MutableState<String?>,
    private val saveContactNumber: MutableState<String?>,
    private val onOpenPostCallTranscription: (groupId: String, trackType: CallRecordingType, callLogId: String) -> Unit,
    private val pendingDeleteCallLogId: MutableState<String?>,
) {
    
    /**
     * index must lie within items, or items[index] throws IndexOutOfBoundsException.
     */
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int
    ) {
        val callLog = items[index]
        // Searches all accounts, not only enabled ones, by login; null when none matches, which
        // leaves the account line and mark without account data.
        val logAccount = sipAccounts.firstOrNull {
            it.login == callLog.sipAccountName
        }
        // Computed only when an SMS callback exists; null when smsDestinationOrNull rejects the
        // raw number, which hides the SMS action.
        val smsDest = onSendSms?.let {
            smsDestinationOrNull(callLog.rawRemoteNumber())
        }
        val onSms = if (
            onSendSms != null &&
            smsDest != null
        ) {
            // Keyed on callback, destination and log so a changed row gets a new lambda; the
            // message body starts empty.
            remember(
                onSendSms,
                smsDest,
                callLog
            ) {
                {
                    expandedCallLogId.value = null
                    onSendSms(
                        smsDest,
                        ""
                    )
                }
            }
        } else null
        // A blank line becomes null rather than an empty label.
        val sipLine = buildCallLogSipAccountLine(
            logAccount?.displayNumber,
            logAccount?.displayName,
            callLog.sipAccountName
        ).takeIf { it.isNotBlank() }
        val recording = callLogsRecordingLinks[callLog.id]
        // An empty formatted duration becomes null.
        val durationDisplay = formatCallDurationDisplay(
            callLog.duration,
            callLog.callType,
            ""
        ).takeIf { it.isNotEmpty() }
        val displayNumber = updatedCallLogRemoteNumber(callLog)
        val onCall = remember(
            enabledSipAccounts,
            callLog,
            onMakeCall
        ) {
            {
                expandedCallLogId.value = null
                // Prefers the enabled account whose login matches the log and otherwise takes the
                // first enabled one. For example, a log from disabled "101" with enabled accounts
                // 102 and 103 dials through 102. With no enabled accounts nothing is dialed, but
                // the row still collapses.
                val account = enabledSipAccounts.firstOrNull {
                    it.login == callLog.sipAccountName
                } ?: enabledSipAccounts.firstOrNull()
                if (account != null) {
                    // Dials the raw remote number, not the display form.
                    onMakeCall(
                        callLog.rawRemoteNumber(),
                        account
                    )
                }
            }
        }
        val onCopy = remember(
            clipboardManager,
            displayNumber
        ) {
            {
                // Copies the displayed number, so the key is displayNumber, not the log.
                clipboardManager.setText(AnnotatedString(displayNumber))
                expandedCallLogId.value = null
            }
        }
        // Offered only when no contact is attached to the log.
        val onAddToContacts = if (callLog.contact == null) remember(callLog) {
                {
                    saveContactNumber.value = callLog.rawRemoteNumber()
                    expandedCallLogId.value = null
                }
            } else null
        // Recording links are keyed by call log id; no link means no recording action.
        val onOpenRecording = recording?.let { linkRec ->
            remember(onOpenPostCallTranscription, linkRec, callLog) {
                {
                    expandedCallLogId.value = null
                    onOpenPostCallTranscription(
                        linkRec.groupId,
                        linkRec.trackType,
                        callLog.id
                    )
                }
            }
        }
        CallLogCell(
            contactName = callLog.contact?.displayName,
            phoneNumber = displayNumber,
            direction = callLog.toDirectionUi(),
            time = callLog.formattedStartDate,
            sipLine = sipLine,
            duration = durationDisplay,
            expanded = expandedCallLogId.value == callLog.id,
            onClick = remember(callLog) {
                {
                    // Tapping the expanded row collapses it; tapping another row replaces the
                    // single expanded id.
                    expandedCallLogId.value =
                        if (expandedCallLogId.value == callLog.id) null else callLog.id
                }
            },
            onCall = onCall,
            onCopy = onCopy,
            onDelete = remember(callLog) {
                {
                    expandedCallLogId.value = null
                    // Deletion is deferred: only the id is recorded here.
                    pendingDeleteCallLogId.value = callLog.id
                }
            },
            onAddToContacts = onAddToContacts,
            onOpenRecording = onOpenRecording,
            onSendSms = onSms,
            sipLineMark = outboundDidPolicyHistoryIconRes(
                logAccount?.outboundDidPolicy
            ),
            desktopContextMenu =
                isDesktop(),

        )
    }
}
