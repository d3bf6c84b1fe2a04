/*
 * Suspends until the SIP manager's registration-state flow emits a map in which any account is
 * registered for push or foreground, then returns that map.
 */
package unnamed

import com.norravan.softphone.core.model.sip.SipAccountRegistrationStates
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first

private suspend fun CoroutineScope.awaitRegisteredStates(): Map<String, SipAccountRegistrationStates> {
    // The first matching emission ends collection; if the flow completes without one, first
    // throws.
    return KotlinBackgroundHandler.sipManager.sipAccountsRegistrationState.first { registrationStates ->
        registrationStates.values.any { state ->
            state == SipAccountRegistrationStates.REGISTERED_PUSH ||
                    state == SipAccountRegistrationStates.REGISTERED_FOREGROUND
        }
    }
}
