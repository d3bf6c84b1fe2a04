package com.norravan.softphone.kmp.presentation.screens.main.views.dialPad

import com.norravan.softphone.core.model.sip.SipAccountRegistrationStates
import com.norravan.softphone.core.model.sipAccount.SipAccount
import com.norravan.softphone.kmp.presentation.ToastNotificationTypes

/**
 * All fields are val, so updates go through copy. The defaults give no account, blank numberB, no
 * registration entries, no toast and the dialog closed.
 */
data class DialPadVMState(
    val currentSipAccount: SipAccount? = null,
    val numberB: String = "",
    val sipAccountsRegistrationState: Map<String, SipAccountRegistrationStates> = mapOf(),
    val toastNotification: ToastNotificationTypes? = null,
    /** Whether to show the "Save as contact" dialog */
    val showSaveContactDialog: Boolean = false,
    /** True while the contact is being saved */
    val isSavingContact: Boolean = false
)
