/*
 * Turns a picked ringtone path into an outgoing (RBT) event when isRBT is true, and an incoming
 * event otherwise.
 */
package com.norravan.softphone.kmp.presentation.screens.telephony

import com.norravan.softphone.core.model.sipAccount.SipAccount

internal fun TelephonyVM.onRingtoneSelected(isRBT: Boolean, sipAccount: SipAccount, path: String) {
    if (isRBT){
        obtainEvent(TelephonyVMEvent.ChangeOutgoingRingtone(sipAccount, path))
    } else {
        obtainEvent(TelephonyVMEvent.ChangeIncomingRingtone(sipAccount, path))
    }
}
