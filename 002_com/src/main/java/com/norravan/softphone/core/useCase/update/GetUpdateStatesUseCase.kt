/*
 * Exposes the update manager's state as a StateFlow for callers to observe.
 */
package com.norravan.softphone.core.useCase.update

import com.norravan.softphone.core.interfaces.UseCaseSuspended
import com.norravan.softphone.core.service.update.UpdateManager
import com.norravan.softphone.core.service.update.UpdateStates
import kotlinx.coroutines.flow.StateFlow

class GetUpdateStatesUseCase(
    private val updateManager: UpdateManager,
) : UseCaseSuspended<StateFlow<UpdateStates>> {

    /**
     * Returns the manager's StateFlow itself, not its current value, so collectors see later
     * changes.
     */
    override suspend fun invoke(): StateFlow<UpdateStates> {
        return updateManager.state
    }
}
