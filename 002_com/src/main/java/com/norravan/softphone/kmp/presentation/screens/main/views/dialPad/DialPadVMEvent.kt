package com.norravan.softphone.kmp.presentation.screens.main.views.dialPad

import com.norravan.softphone.core.model.contact.ContactSaveDestination

/**
 * Sealed, so an exhaustive when over these events stops compiling until each new subtype is
 * handled. Data objects carry no payload; data classes compare by their fields, so two
 * ConfirmSaveContact events with the same four values are equal.
 */
sealed class DialPadVMEvent{
    data object SetLastDialedPhoneNumber: DialPadVMEvent()
    data object GetLastDialedPhoneNumber: DialPadVMEvent()
    data object RemoveOne: DialPadVMEvent()
    data object RemoveAll: DialPadVMEvent()
    data class OnChangeNumberB(val numberB: String): DialPadVMEvent()
    data class SetNumberB(val numberB: String): DialPadVMEvent()
    data object SaveNumberAsContact: DialPadVMEvent()
    /** Dismiss the dialog without saving */
    data object DismissSaveContactDialog: DialPadVMEvent()
    /**
     * Called after the user confirms the dialog.
     * @param name        contact's first name
     * @param surname     contact's last name
     * @param phone       phone number
     * @param destination where to save the contact
     */
    data class ConfirmSaveContact(
        val name: String,
        val surname: String,
        val phone: String,
        val destination: ContactSaveDestination
    ) : DialPadVMEvent()
    data object MakeSipCall: DialPadVMEvent()
    data object MakeSimCall: DialPadVMEvent()
    data object HaveNoSIM: DialPadVMEvent()
    data object ResetNotification: DialPadVMEvent()
}
