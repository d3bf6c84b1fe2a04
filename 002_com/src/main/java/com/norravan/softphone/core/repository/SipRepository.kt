/*
 * Declares the contract for SIP accounts and related call data. It covers fetching and saving
 * accounts for a user and account id, choosing a current account, reading accounts as Flow,
 * outbound DID policy, phone numbers, VoIP pricing, call logs and the last dialed number.
 * Registration status and hasOtherUsageTypeSipAccounts are StateFlows and lastDialedPhone is a
 * Compose State, so readers always get a current value. setCommonSipAccountsRegistrationState
 * takes the same type that registrationStatus exposes.
 */
package com.norravan.softphone.core.repository

import androidx.compose.runtime.State
import com.norravan.softphone.core.model.sip.SipCallLog
import com.norravan.softphone.core.model.sipAccount.OutboundDidPolicy
import com.norravan.softphone.core.model.sipAccount.OutboundDidRouteRefs
import com.norravan.softphone.core.model.sipAccount.SipAccount
import com.norravan.softphone.core.model.sipAccount.SipAccountsRegistrationStatus
import kotlin.Pair
import kotlin.Result
import kotlin.Unit
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

interface SipRepository {
    val registrationStatus: StateFlow<SipAccountsRegistrationStatus>

    /**
     * sipTypeFilter defaults to null, so a caller can fetch without filtering.
     */
    suspend fun fetchAndSaveSipAccounts(
        userId: String,
        accountId: String,
        sipTypeFilter: String? = null
    ): Result<Unit>

    suspend fun setCurrentSipAccount(sipAccount: SipAccount): Result<Unit>

    /**
     * Getting the Flow is itself suspending. Collecting it is a separate step for the caller.
     */
    suspend fun getSipAccountsForCurrentAccount(): Flow<List<SipAccount>>

    suspend fun clearCurrentSipAccountsForCurrentAccount(): Result<Unit>

    suspend fun resetSipRepositoryState(): Result<Unit>

    val hasOtherUsageTypeSipAccounts: StateFlow<Boolean>

    /**
     * Returns Unit, not Result.
     */
    suspend fun applyOutboundDidPolicy(sipAccountId: String, policy: OutboundDidPolicy)


    suspend fun getAllSipAccounts(): Flow<List<SipAccount>>

    suspend fun updateSipAccounts(sipAccounts: List<SipAccount>): Result<Unit>

    /**
     * Not suspending, and returns null when no route refs are available.
     */
    fun getOutboundDidRouteRefs(sipAccountId: String): OutboundDidRouteRefs?

    // Phone numbers
    suspend fun fetchPhoneNumbers(): Result<Boolean>
    /**
     * The Result wraps a Flow, so a failure can be reported before any set is collected.
     */
    suspend fun getPendingPhones(): Result<Flow<Set<String>>>

    /**
     * The Double in the pair may be null while the String is always present.
     */
    suspend fun getVoipPrice(numA: String, numB: String): Result<Pair<Double?, String>>

    fun setCommonSipAccountsRegistrationState(state: SipAccountsRegistrationStatus)
    val lastDialedPhone: State<String?>
    fun setLastDialedPhoneNumber(numB: String)

    /**
     * Returns a plain list, not Result or Flow.
     */
    suspend fun getCallLogs(): List<SipCallLog>
}
