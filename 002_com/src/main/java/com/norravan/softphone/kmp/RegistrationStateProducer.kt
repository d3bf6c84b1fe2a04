package com.norravan.softphone.kmp

import androidx.compose.runtime.ProduceStateScope
import com.norravan.softphone.core.model.sip.SipAccountRegistrationStates
import com.norravan.softphone.core.useCase.sip.GetSipAccountsRegistrationStateUseCase
import org.koin.mp.KoinPlatform

internal class RegistrationStateProducer : suspend (ProduceStateScope<Map<String, SipAccountRegistrationStates>>) -> Unit {
    override suspend fun invoke(scope: ProduceStateScope<Map<String, SipAccountRegistrationStates>>): Unit {
        // Resolved from the global Koin container each time the producer starts; every emission
        // replaces the registration map.
        KoinPlatform.getKoin().get<GetSipAccountsRegistrationStateUseCase>().invoke()
            .collect(RegistrationStateCollector(scope))
    }
}
