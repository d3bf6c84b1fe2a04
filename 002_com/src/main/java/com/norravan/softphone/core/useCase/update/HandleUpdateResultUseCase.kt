/*
 * Passes an integer update result on to the update manager.
 */
package com.norravan.softphone.core.useCase.update

import com.norravan.softphone.core.interfaces.UseCase
import com.norravan.softphone.core.service.update.UpdateManager

class HandleUpdateResultUseCase(
    private val updateManager: UpdateManager,
) : UseCase<Int, Unit> {

    override fun invoke(param: Int?) {
        // A null result is dropped without calling the manager.
        param?.let { updateManager.handleUpdateResult(it) }
    }
}
