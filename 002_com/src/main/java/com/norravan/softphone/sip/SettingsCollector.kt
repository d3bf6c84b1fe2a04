package com.norravan.softphone.sip

import com.eddyslarez.kmpsiprtc.platform.log
import com.norravan.softphone.core.model.app.AppSettings
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

/**
 * Observa cambios de configuración que impactan directamente al motor.
 */
internal class SettingsCollector(
    private val impl: SipManagerImpl,
    private val scope: CoroutineScope,
) : FlowCollector<AppSettings> {
    /**
     * The flags are stored even before the engine starts; call recording goes to the engine at once
     * (it keeps it for its start), call waiting only to a running engine, and a failure there is
     * logged, not thrown.
     */
    override suspend fun emit(settings: AppSettings) {
        impl.isCallRecordingEnabled = settings.isCallRecordingEnabled
        impl.sipCore.setCallRecordingEnabled(settings.isCallRecordingEnabled)
        impl.isCallWaitingEnabled = settings.isCallWaitingEnabled

        if (impl._isInitialized.value) {
            runCatching { impl.sipCore.setCallWaitingEnabled(settings.isCallWaitingEnabled) }
                .onFailure { error ->
                    log.w("[SIP_MANAGER]") { "No se pudo aplicar callWaiting: ${error.message}" }
                }
        }
    }
}
