/*
 * Fires SIP register or unregister callbacks from a composable, but only while its lifecycle owner
 * is resumed. A DisposableEffect keyed on the owner, the accounts, the registration status and the
 * verified flag runs the check once whenever any key changes. A lifecycle observer then repeats
 * the check on each later ON_RESUME, and the observer is removed when the effect is disposed or
 * its keys change.
 */
package com.norravan.softphone.kmp.presentation.screens.main.handlers

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.LocalLifecycleOwner
import com.norravan.softphone.core.model.sipAccount.SipAccount
import com.norravan.softphone.core.model.sipAccount.SipAccountsRegistrationStatus
import com.norravan.softphone.core.utils.log

private const val TAG = "[SIP_REGISTRATION_HANDLER]"

@Composable
fun SipRegistrationHandler(
    sipAccounts: List<SipAccount>,
    sipAccountsRegistrationState: SipAccountsRegistrationStatus,
    isVerified: Boolean,
    registerEvent: () -> Unit,
    unregisterEvent: () -> Unit,
) {
    val lifecycleOwner = LocalLifecycleOwner.current

    DisposableEffect(
        lifecycleOwner,
        sipAccounts,
        sipAccountsRegistrationState,
        isVerified
    ) {
        log.d(TAG) {
            "State: $sipAccountsRegistrationState, isVerified=$isVerified, sipAccounts=${sipAccounts.size}"
        }

        handleRegistrationIfNeeded(
            lifecycleOwner,
            isVerified,
            sipAccounts,
            sipAccountsRegistrationState,
            registerEvent,
            unregisterEvent
        )

        // Events replayed synchronously by addObserver are skipped; the direct call above covers them.
        var observerAttached = false
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME && observerAttached) {
                // The lambda captures the values of this effect run; any key change disposes it
                // and builds a fresh observer, so these values match the current keys.
                handleRegistrationIfNeeded(
                    lifecycleOwner,
                    isVerified,
                    sipAccounts,
                    sipAccountsRegistrationState,
                    registerEvent,
                    unregisterEvent
                )
            }
        }

        lifecycleOwner.lifecycle.addObserver(observer)
        observerAttached = true
        onDispose {
            lifecycleOwner.lifecycle.removeObserver(observer)
        }
    }
}

private fun handleRegistrationIfNeeded(
    lifecycleOwner: LifecycleOwner,
    isVerified: Boolean,
    sipAccounts: List<SipAccount>,
    sipAccountsRegistrationState: SipAccountsRegistrationStatus,
    registerEvent: () -> Unit,
    unregisterEvent: () -> Unit,
) {
    // Returns early while the owner is below RESUMED, so a state change made in the background
    // waits for the next ON_RESUME.
    if (!lifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) return

    // Registering needs all three conditions: verified, at least one account, and status
    // NEED_REGISTER; an empty account list skips it.
    if (isVerified &&
        sipAccounts.isNotEmpty() &&
        sipAccountsRegistrationState == SipAccountsRegistrationStatus.NEED_REGISTER
    ) {
        log.d(TAG) { "REGISTER EVENT" }
        registerEvent()
    }
    // Unregistering ignores verification and account count; the two statuses are distinct values,
    // so at most one callback runs per check.
    if (sipAccountsRegistrationState == SipAccountsRegistrationStatus.NEED_UNREGISTER) {
        log.d(TAG) { "UNREGISTER EVENT" }
        unregisterEvent()
    }
}
