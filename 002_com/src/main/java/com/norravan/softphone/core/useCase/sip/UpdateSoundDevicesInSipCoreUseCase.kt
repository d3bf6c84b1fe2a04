/*
 * Tells the SIP manager to refresh its sound devices; the Void parameter is never read.
 */
package com.norravan.softphone.core.useCase.sip

import com.norravan.softphone.core.interfaces.UseCase
import com.norravan.softphone.core.service.sip.SipManager

class UpdateSoundDevicesInSipCoreUseCase(private val sipManager: SipManager) : UseCase<Void?, Unit> {
    override operator fun invoke(param: Void?) {
        sipManager.updateSoundDevices()
    }
}
