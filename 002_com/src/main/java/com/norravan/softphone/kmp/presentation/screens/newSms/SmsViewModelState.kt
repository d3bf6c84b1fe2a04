/*
 * Holds one immutable snapshot of the SMS screen's state: loading and init status, messages
 * grouped under string keys, SIP accounts and the current account, the chosen sending account, the
 * fetch range, contacts grouped under single-character keys, and any bottom sheet or toast to
 * show. Every field has a default, so an empty state needs no arguments and changes are made by
 * copying.
 */
package com.norravan.softphone.kmp.presentation.screens.newSms

import com.norravan.softphone.core.enums.InitStates
import com.norravan.softphone.core.enums.LoadingStates
import com.norravan.softphone.core.model.account.Account
import com.norravan.softphone.core.model.contact.Contact
import com.norravan.softphone.core.model.platform.PermissionStatus
import com.norravan.softphone.core.model.sipAccount.SipAccount
import com.norravan.softphone.core.model.sms.Sms
import com.norravan.softphone.kmp.presentation.ToastNotificationTypes

/**
 * The nullable fields start as null. Filtered contacts sit in their own map beside
 * groupedContacts, so the full grouping is still there after a filter.
 */
data class SmsViewModelState(
    val loadingState: LoadingStates = LoadingStates.DEFAULT,
    val initState: InitStates = InitStates.DEFAULT,
    val smsMessagesMap: Map<String, List<Sms>> = emptyMap(),
    val sipAccounts: List<SipAccount> = emptyList(),
    val currentAccount: Account? = null,
    val enabledSipAccountsForCurrentAccountWithMobileOutboundDid: List<SipAccount> = emptyList(),
    val selectedSmsSipAccountId: String? = null,
    val smsFetchRange: SmsFetchRanges = SmsFetchRanges.FOR_THE_MONTH,
    val groupedContacts: Map<Char, List<Contact>> = emptyMap(),
    val groupedAndFilteredContacts: Map<Char, List<Contact>> = emptyMap(),
    val bottomSheetContentType: BottomSheetContentTypes? = null,
    val toastNotification: ToastNotificationTypes? = null,
    val contactsPermissionStatus: PermissionStatus = PermissionStatus.NotDetermined,
)
