/*
 * Lists the closed set of TelephonyVMEvent cases; all but two carry the SipAccount they concern,
 * and because the parent is sealed, a when over these cases can be exhaustive.
 */
package com.norravan.softphone.kmp.presentation.screens.telephony

import com.norravan.softphone.core.model.sipAccount.SipAccount

sealed class TelephonyVMEvent{

    data class ToggleSipAccount(val sipAccount: SipAccount): TelephonyVMEvent()
    data class UpdateSipAccountFields(val sipAccount: SipAccount): TelephonyVMEvent()
    /**
     * Title defaults to null, so callers may omit it.
     */
    data class SelectIncomingRingtone(val sipAccount: SipAccount, val title : String? = null): TelephonyVMEvent()
    data class SelectOutgoingRingtone(val sipAccount: SipAccount, val title : String? = null): TelephonyVMEvent()
    data class ChangeIncomingRingtone(val sipAccount: SipAccount, val uri: String?): TelephonyVMEvent()
    data class ChangeOutgoingRingtone(val sipAccount: SipAccount, val uri: String?): TelephonyVMEvent()
    data class OpenEditSheet(val sipAccount: SipAccount) : TelephonyVMEvent()
    /**
     * A single shared instance with no payload, unlike the account-carrying cases.
     */
    data object CloseEditSheet : TelephonyVMEvent()
    data object ResetNotification : TelephonyVMEvent()

}
