/*
 * Bundles the user's contragent, current account, SIP accounts and their registration states,
 * keyed by string, into one value. Every field defaults to null or empty, so a snapshot can exist
 * before any data arrives.
 */
package com.norravan.softphone.kmp.presentation.screens.contactDevelopers

import androidx.compose.runtime.Immutable
import com.norravan.softphone.core.model.account.Account
import com.norravan.softphone.core.model.sip.SipAccountRegistrationStates
import com.norravan.softphone.core.model.sipAccount.SipAccount
import com.norravan.softphone.core.model.userContragent.UserContragent

/**
 * Marks the class as stable for Compose, so readers may skip recomposition when an equal snapshot
 * is passed again.
 */
@Immutable
data class CommonInfoSnapshot(
    val userContragent: UserContragent? = null,
    val currentAccount: Account? = null,
    val sipAccounts: List<SipAccount> = emptyList(),
    val sipAccountsRegistrationState: Map<String, SipAccountRegistrationStates> = emptyMap(),
)
