/*
 * Forwards a call identifier to SipManager.pause, and does nothing when the identifier is null.
 */
package com.norravan.softphone.core.useCase.sip

import com.norravan.softphone.core.interfaces.UseCase
import com.norravan.softphone.core.service.sip.SipManager

class PauseCallUseCase(private val sipManager: SipManager) : UseCase<String?, Unit> {
    override fun invoke(param: String?) {
        param ?: return
        return sipManager.pause(param)
    }
}
