/*
 * Turns each emitted user contragent into the view model's support-role flag.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix.knowledge

import com.norravan.softphone.core.model.userContragent.UserContragent
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class SupportStateCollector(
    private val vm: RoomKnowledgeVM,
) : FlowCollector<UserContragent?> {
    override suspend fun emit(data: UserContragent?) {
        // A null contragent or a null user gives false, so the flag is always set to true or
        // false.
        vm._state.update { it.copy(isSupportRole = data?.user?.isSupport() ?: false) }
    }
}
