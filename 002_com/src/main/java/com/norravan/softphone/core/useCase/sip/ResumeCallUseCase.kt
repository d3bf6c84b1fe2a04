/*
 * Passes a non-null string to the SIP manager's resume method.
 */
package com.norravan.softphone.core.useCase.sip

import com.norravan.softphone.core.interfaces.UseCase
import com.norravan.softphone.core.service.sip.SipManager

class ResumeCallUseCase(private val sipManager: SipManager) : UseCase<String?, Unit> {
    override operator fun invoke(param: String?) {
        // A null parameter makes this a silent no-op, and nothing reports the skip.
        if (param == null) return

        sipManager.resume(param)
    }
}
