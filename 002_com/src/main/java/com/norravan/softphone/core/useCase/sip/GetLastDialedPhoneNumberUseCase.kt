/*
 * Reads the last dialed phone number held by the SIP repository as Compose State.
 */
package com.norravan.softphone.core.useCase.sip

import androidx.compose.runtime.State
import com.norravan.softphone.core.interfaces.UseCase
import com.norravan.softphone.core.repository.SipRepository

class GetLastDialedPhoneNumberUseCase(
    private val sipRepository: SipRepository
) : UseCase<Void?, State<String?>> {
    
    /**
     * The Void? parameter carries nothing and is ignored, so callers pass null.
     */
    override operator fun invoke(param: Void?): State<String?> =
        sipRepository.lastDialedPhone
}
