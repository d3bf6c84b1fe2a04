/*
 * Collapses the expanded entry, then opens SMS sending to the given destination.
 */
package com.norravan.softphone.kmp.presentation.screens.main

import androidx.compose.runtime.MutableState
import com.norravan.softphone.core.model.sip.SipCallLog

private class SendSmsAndCollapse(
    private val onSendSms: (String, String?) -> Unit,
    private val smsDestination: String,
    private val callLog: SipCallLog,
    private val expandedCallLogIdState: MutableState<String?>
) : () -> Unit {
    override fun invoke() {
        setExpandedCallLogId(expandedCallLogIdState, null)
        // The display name is null when the log has no contact attached.
        onSendSms(smsDestination, callLog.contact?.displayName)
    }
}
