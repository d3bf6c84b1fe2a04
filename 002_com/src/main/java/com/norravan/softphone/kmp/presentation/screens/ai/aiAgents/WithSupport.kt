/*
 * Returns a copy of the given state with isSupportUser taken from the user's support flag. A null
 * contragent, user or flag counts as false.
 */
package com.norravan.softphone.kmp.presentation.screens.ai.aiAgents

import com.norravan.softphone.core.model.userContragent.UserContragent

internal suspend fun AiAgentsVM.withSupport(
    internalState: AiAgentsVMState,
    userContragent: UserContragent?
): AiAgentsVMState {
    val isSupport = userContragent?.user?.isSupport ?: false
    return internalState.copy(isSupportUser = isSupport)
}
