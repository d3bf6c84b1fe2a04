/*
 * Starts saving the entry's number as a contact, then collapses the expanded entry.
 */
package com.norravan.softphone.kmp.presentation.screens.main

import androidx.compose.runtime.MutableState
import com.norravan.softphone.core.model.sip.SipCallLog
import com.norravan.softphone.kmp.presentation.screens.main.superapp.rawRemoteNumber

private class SaveContactNumberAndCollapse(
    private val callLog: SipCallLog,
    private val saveContactNumberState: MutableState<String?>,
    private val expandedCallLogIdState: MutableState<String?>
) : () -> Unit {
    override fun invoke() {
        // Stores the raw remote number, not the display form, so saveContact later gets a dialable
        // number and resets this state to null.
        setSaveContactNumber(saveContactNumberState, callLog.rawRemoteNumber())
        setExpandedCallLogId(expandedCallLogIdState, null)
    }
}
