/*
 * Passes a new update state on to the update manager as a use case.
 */
package com.norravan.softphone.update.domain.useCase

import com.norravan.softphone.core.interfaces.UseCase
import com.norravan.softphone.core.service.update.UpdateStates
import com.norravan.softphone.update.domain.InternalUpdateManager

class SetUpdateStateUseCase internal constructor(private val updateManager: InternalUpdateManager) :
    UseCase<UpdateStates?, Unit> {
    override fun invoke(param: UpdateStates?) {
        // A null state is ignored without notice, so the manager only ever receives a non-null
        // state.
        param?.let { updateManager.setUpdateState(param) }
    }

}
