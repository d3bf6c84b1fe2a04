/*
 * Exposes the update manager's download action as a use case that takes no real input.
 */
package com.norravan.softphone.update.domain.useCase

import com.norravan.softphone.core.interfaces.UseCase
import com.norravan.softphone.update.domain.InternalUpdateManager

class DownloadApkUseCase internal constructor(private val updateManager: InternalUpdateManager) :
    UseCase<Nothing?, Unit> {
    /**
     * The parameter can only ever be null, because its type is Nothing?.
     */
    override fun invoke(param: Nothing?) = updateManager.download()
}
