/*
 * Stores the id of each emitted account in the view model's state, then asks the view model to
 * start if needed.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix.knowledge

import com.norravan.softphone.core.model.account.Account
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class AccountStateCollector(
    private val vm: RoomKnowledgeVM,
) : FlowCollector<Account?> {
    override suspend fun emit(account: Account?) {
        // A null account sets currentAccountId to null. The update runs before startIfNeeded, so
        // that call sees the new id.
        vm._state.update { it.copy(currentAccountId = account?.id) }
        vm.startIfNeeded()
    }
}
