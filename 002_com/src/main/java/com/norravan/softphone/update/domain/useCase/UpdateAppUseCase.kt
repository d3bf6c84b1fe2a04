/*
 * Starts the app update through the update manager and passes it a boolean flag.
 */
package com.norravan.softphone.update.domain.useCase

import com.norravan.softphone.core.interfaces.UseCase
import com.norravan.softphone.update.domain.InternalUpdateManager

class UpdateAppUseCase internal constructor(private val updateManager: InternalUpdateManager) :
    UseCase<Boolean?, Unit> {
    /**
     * A null flag counts as false, so update always receives a non-null value.
     */
    override fun invoke(param: Boolean?) = updateManager.update(param ?: false)

}
