/*
 * Runs the update manager's suspending init step when invoked from a coroutine.
 */
package com.norravan.softphone.core.useCase.update

import com.norravan.softphone.core.service.update.UpdateManager

class InitUpdateManagerUseCase(
    private val updateManager: UpdateManager,
) {

    suspend operator fun invoke() {
        updateManager.init()
    }
}
