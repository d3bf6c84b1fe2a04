package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.context

import com.norravan.softphone.core.config.AppFeature
import com.norravan.softphone.core.config.AppFeatures
import com.norravan.softphone.core.model.sip.CallAlreadyInProgressException
import com.norravan.softphone.core.model.sip.MakeCallParam
import com.norravan.softphone.core.useCase.sip.MakeSipCallUseCase
import com.norravan.softphone.core.useCase.sipAccount.GetSipAccountsForCurrentAccountUseCase
import com.norravan.softphone.core.utils.PhoneNumberUtils
import com.norravan.softphone.kmp.navigation.NavigationManager

import java.util.concurrent.CancellationException

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf

/**
 * [AiccContactDialer] backed by the softphone's SIP call path. [available] consults
 * [NavigationManager.isSoftphoneRuntimeActive] (the SIP runtime is up) and whether the
 * current account has a SIP account ([GetSipAccountsForCurrentAccountUseCase]);
 * [call] normalises the number, then places it via [MakeSipCallUseCase].
 */
class AiccSoftphoneDialer(
    private val navigation: NavigationManager,
    private val sipAccounts: GetSipAccountsForCurrentAccountUseCase,
    private val makeCall: MakeSipCallUseCase,
) : AiccContactDialer {

    /**
     * On iff the build carries the [AppFeature.SOFTPHONE] feature AND the SIP runtime is up
     * AND a current SIP account exists — re-computed whenever either flow changes. Without
     * the feature, the SIP-runtime flow is never touched.
     */
    override val available: Flow<Boolean> =
        if (!AppFeatures.contains(AppFeature.SOFTPHONE)) flowOf(false)
        else combine(
            navigation.isSoftphoneRuntimeActive,
            flow { emitAll(sipAccounts()) },
        ) { runtimeActive, accounts ->
            runtimeActive && accounts.any { it.isCurrent }
        }.distinctUntilChanged()

    /**
     * Only cancellation escapes. Every other outcome, including thrown errors, maps to STARTED,
     * BUSY, UNAVAILABLE or FAILED.
     */
    override suspend fun call(number: String): AiccDialOutcome {
        // Shared dialing-input normalizer; an empty result can't be dialed.
        val dialed = PhoneNumberUtils.normalizeDialingInput(number)
        // This check runs before the SIP account lookup, so unusable input reports FAILED even
        // when no account exists.
        if (dialed.isEmpty()) return AiccDialOutcome.FAILED
        return try {
            // Dial only on the current SIP account; report UNAVAILABLE when there is none.
            val active = sipAccounts().first().firstOrNull { it.isCurrent }
                ?: return AiccDialOutcome.UNAVAILABLE
            // Errors carried in the returned Result are mapped below, and errors thrown here fall
            // to the catch blocks.
            val result = makeCall(MakeCallParam(dialed, active))
            val error = result.exceptionOrNull()
            when {
                error == null -> AiccDialOutcome.STARTED
                // A call is already in progress, so this call did not start.
                error is CallAlreadyInProgressException -> AiccDialOutcome.BUSY
                else -> AiccDialOutcome.FAILED
            }
        } catch (e: CancellationException) {
            // CancellationException is an Exception, so this catch must stay ahead of the general
            // one or cancellation would turn into FAILED.
            throw e // don't swallow structured-concurrency cancellation
        } catch (e: Exception) {
            // Errors from reading the SIP accounts also end up here.
            AiccDialOutcome.FAILED
        }
    }
}
