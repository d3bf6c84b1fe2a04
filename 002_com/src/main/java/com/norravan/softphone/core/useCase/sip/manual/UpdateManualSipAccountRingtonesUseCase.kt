/*
 * Forwards new ringtone and rbt URIs for one manual SIP account, chosen by id, to the repository.
 */
package com.norravan.softphone.core.useCase.sip.manual

import com.norravan.softphone.core.repository.ManualSipRepository

class UpdateManualSipAccountRingtonesUseCase(private val manualSipRepository: ManualSipRepository) {
    /**
     * Either URI may be null and is passed on unchanged.
     */
    suspend operator fun invoke(id: Int, ringtoneUri: String?, rbtUri: String?) =
        manualSipRepository.updateRingtones(id, ringtoneUri, rbtUri)
}
