/*
 * Toggles which call-log entry is expanded, so at most one entry is open.
 */
package com.norravan.softphone.kmp.presentation.screens.main

import androidx.compose.runtime.MutableState
import com.norravan.softphone.core.model.sip.SipCallLog

private class ToggleCallLogExpanded(
    private val callLog: SipCallLog,
    private val expandedCallLogIdState: MutableState<String?>
) : () -> Unit {
    override fun invoke() {
        // Example: with "42" expanded, tapping entry "42" sets null, while tapping "7" sets "7".
        setExpandedCallLogId(expandedCallLogIdState, if (getExpandedCallLogId(expandedCallLogIdState) == callLog.id) null else callLog.id)
    }
}
