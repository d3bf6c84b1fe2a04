/*
 * Forwards a cleanup request straight to the update manager; it takes no usable parameter and
 * returns nothing.
 */
package com.norravan.softphone.core.useCase.update

import com.norravan.softphone.core.interfaces.UseCase
import com.norravan.softphone.core.service.update.UpdateManager

class CleanUpUpdateManagerUseCase(
    private val updateManager: UpdateManager,
) : UseCase<Nothing, Unit> {

    override fun invoke(param: Nothing?) {
        updateManager.cleanup()
    }
}
