/*
 * Collapses the expanded call-log entry, then calls back the entry's raw remote number through the
 * enabled account whose login matches the log's account name.
 */
package com.norravan.softphone.kmp.presentation.screens.main

import androidx.compose.runtime.MutableState
import com.norravan.softphone.core.model.sip.SipCallLog
import com.norravan.softphone.core.model.sipAccount.SipAccount
import com.norravan.softphone.kmp.presentation.screens.main.superapp.rawRemoteNumber
import kotlinx.collections.immutable.ImmutableList

private class CallBackAndCollapse(
    private val enabledSipAccounts: ImmutableList<SipAccount>,
    private val onMakeCall: (String, SipAccount?) -> Unit,
    private val callLog: SipCallLog,
    private val expandedCallLogIdState: MutableState<String?>
) : () -> Unit {
    override fun invoke() {
        setExpandedCallLogId(expandedCallLogIdState, null)
        // Call back through the account that handled the original call, if it is still enabled
        enabledSipAccounts.firstOrNull { it.login == callLog.sipAccountName }
            .let { account -> onMakeCall(callLog.rawRemoteNumber(), account) }
    }
}
