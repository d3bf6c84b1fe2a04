/*
 * Renders one row of a lazy SIP account list. The list calls it with an index, and it takes the
 * account at that index. It derives the account's registration status from the shared registration
 * map and draws a card whose toggle and edit actions become view-model events.
 */
package com.norravan.softphone.kmp.presentation.screens.telephony

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.norravan.softphone.core.model.sip.SipAccountRegistrationStates
import com.norravan.softphone.core.model.sipAccount.SipAccount
import com.norravan.softphone.kmp.presentation.screens.main.superapp.SipLineRegistrationStatus
import com.norravan.softphone.kmp.presentation.screens.main.superapp.toSipLineRegistration

internal class AccountItemContent(
    private val items: List<SipAccount>,
    private val viewModel: TelephonyVM,
    private val registrationsState: State<Map<String, SipAccountRegistrationStates>>,
) : @Composable LazyItemScope.(Int) -> Unit {

    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // The index must lie within items, or the lookup throws.
        val account = items[index]
        // Disabled accounts are always shown as unregistered.
        val registration = if (account.isEnabled) {
            // Reading the state here recomposes the row when registrations change; a login missing
            // from the map passes null to the converter.
            registrationsState.value[account.login].toSipLineRegistration()
        } else {
            SipLineRegistrationStatus.UNREGISTERED
        }

        SuperAppSipAccountCard(
            sipAccount = account,
            registration = registration,
            onToggle = {
                viewModel.obtainEvent(
                    TelephonyVMEvent.ToggleSipAccount(sipAccount = account)
                )
            },
            onEdit = {
                viewModel.obtainEvent(
                    TelephonyVMEvent.OpenEditSheet(sipAccount = account)
                )
            },
        )
    }
}
