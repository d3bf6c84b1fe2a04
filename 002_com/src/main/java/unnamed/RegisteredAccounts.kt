/*
 * Waits for the first registration-state map where a requested account is registered for push or
 * foreground, and returns that whole map.
 */
package unnamed

import com.norravan.softphone.core.model.sip.SipAccountRegistrationStates
import com.norravan.softphone.core.model.sipAccount.SipAccount
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first

private suspend fun CoroutineScope.registeredAccounts(accountsToRegister: List<SipAccount>): Map<String, SipAccountRegistrationStates> {
    // A key matches an account by equal name or name prefix, so key "acc-2" matches account "acc";
    // an empty account list never matches.
    return KotlinBackgroundHandler.sipManager.sipAccountsRegistrationState.filter { states ->
        states.entries.any { (key, state) ->
            state in setOf(
                SipAccountRegistrationStates.REGISTERED_FOREGROUND,
                SipAccountRegistrationStates.REGISTERED_PUSH
            ) &&
                    accountsToRegister.any { it.name == key || key.startsWith(it.name) }
        }
    }.first()
}
