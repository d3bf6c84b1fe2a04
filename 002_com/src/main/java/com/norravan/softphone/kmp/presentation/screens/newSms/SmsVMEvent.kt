/*
 * Declares the closed set of SmsVMEvent events, each subclass carrying the data for one action
 * such as loading a number, switching accounts, sending a message, or updating contacts, fetch
 * range and UI state.
 */
package com.norravan.softphone.kmp.presentation.screens.newSms

import com.norravan.softphone.core.enums.InitStates
import com.norravan.softphone.core.model.contact.Contact
import com.norravan.softphone.core.model.sipAccount.SipAccount
import com.norravan.softphone.kmp.presentation.ToastNotificationTypes

/**
 * Being sealed, every subclass is declared here, so the compiler can check a when over these
 * events for exhaustiveness.
 */
sealed class SmsVMEvent {
    data class Init(val phoneNumber: String) : SmsVMEvent()
    data class Fetch(val phoneNumber: String) : SmsVMEvent()
    data class ChangeSmsOutboundAccount(val sipAccount: SipAccount) : SmsVMEvent()
    data class ChangeCurrentSipAccount(val sipAccount: SipAccount) : SmsVMEvent()
    data class SendP2P(
        val from: String,
        val to: String,
        val message: String
    ) : SmsVMEvent()

    /**
     * Contacts are keyed by a Char group, and the whole map may be null.
     */
    data class SetGroupedAndFilteredContacts(val groupedAndFilteredContacts: Map<Char, List<Contact>>?) : SmsVMEvent()
    data class SetContactsAndGroupedContacts(
        val contacts: List<Contact>,
        val groupedContacts: Map<Char, List<Contact>>,
    ) : SmsVMEvent()
    data class HandleChangeSmsFetchRange(
val range: SmsFetchRanges) : SmsVMEvent()
    data class SetBottomSheetContentType(val bottomSheetContentType: BottomSheetContentTypes?) : SmsVMEvent()
    data class SetInitState(val initState: InitStates) : SmsVMEvent()
    /**
     * Events without a payload are data objects, which gives them equality with their single
     * instance and a readable toString.
     */
    data object ResetNotification : SmsVMEvent()
    data class SetNotification(val notificationType: ToastNotificationTypes) : SmsVMEvent()
    data object RequestContactsPermission : SmsVMEvent()
}
