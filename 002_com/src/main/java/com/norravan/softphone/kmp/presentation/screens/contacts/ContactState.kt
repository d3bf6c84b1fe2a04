/*
 * Holds the contacts screen's UI values: the contact list, loading flag, search text, which
 * contact source is used, SIP accounts, current account and an optional toast to show.
 */
package com.norravan.softphone.kmp.presentation.screens.contacts

import com.norravan.softphone.core.model.account.Account
import com.norravan.softphone.core.model.contact.Contact
import com.norravan.softphone.core.model.contact.ContactSourceMode
import com.norravan.softphone.core.model.sipAccount.SipAccount
import com.norravan.softphone.kmp.presentation.ToastNotificationTypes

/**
 * Defaults describe an empty, idle screen reading device contacts, with no account and no pending
 * toast.
 */
data class ContactState(
    var contacts: List<Contact> = listOf(),
    var isLoading: Boolean = false,
    var searchValue: String = "",
    val contactSourceMode: ContactSourceMode = ContactSourceMode.DEVICE,
    val sipAccounts: List<SipAccount> = emptyList(),
    val currentAccount: Account? = null,
    val toastNotification: ToastNotificationTypes? = null,
)
