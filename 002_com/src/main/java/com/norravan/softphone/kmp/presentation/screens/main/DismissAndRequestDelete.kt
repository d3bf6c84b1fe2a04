/*
 * Collapses the expanded entry and stores this log's id as pending deletion, so the entry is only
 * marked here and not deleted.
 */
package com.norravan.softphone.kmp.presentation.screens.main

import androidx.compose.runtime.MutableState
import com.norravan.softphone.core.model.sip.SipCallLog

private class DismissAndRequestDelete(
    private val callLog: SipCallLog,
    private val expandedCallLogIdState: MutableState<String?>,
    private val pendingDeleteCallLogIdState: MutableState<String?>
) : () -> Unit {
    override fun invoke() {
        setExpandedCallLogId(expandedCallLogIdState, null)
        setPendingDeleteCallLogId(pendingDeleteCallLogIdState, callLog.id)
    }
}
