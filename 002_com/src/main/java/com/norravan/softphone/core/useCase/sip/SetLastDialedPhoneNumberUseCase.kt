/*
 * Stores the last dialed phone number in the SIP repository.
 */
package com.norravan.softphone.core.useCase.sip

import com.norravan.softphone.core.interfaces.UseCase
import com.norravan.softphone.core.repository.SipRepository

class SetLastDialedPhoneNumberUseCase(private val sipRepository: SipRepository): UseCase<String?, Unit> {
    override operator fun invoke(param: String?) {
        // Null input returns early, leaving the stored value as it was.
        if (param == null) return
        sipRepository.setLastDialedPhoneNumber(param)

    }
}
