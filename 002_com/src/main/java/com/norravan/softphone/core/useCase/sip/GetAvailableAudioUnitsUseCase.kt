package com.norravan.softphone.core.useCase.sip

import com.norravan.softphone.core.model.sip.AudioUnit
import kotlinx.coroutines.flow.StateFlow
import com.norravan.softphone.core.interfaces.UseCaseSuspended
import com.norravan.softphone.core.service.sip.SipManager

class GetAvailableAudioUnitsUseCase(private val sipManager: SipManager) : UseCaseSuspended<StateFlow<Set<AudioUnit>>> {
    override suspend fun invoke() = sipManager.audioUnits
}
