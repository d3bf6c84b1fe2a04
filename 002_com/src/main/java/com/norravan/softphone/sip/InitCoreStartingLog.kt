package com.norravan.softphone.sip

/**
 * Log lazy: inicialización del SIP Core.
 */
internal object InitCoreStartingLog : () -> String {
    /**
     * Stateless object, so a single instance serves every log call.
     */
    override fun invoke(): String {
        return "Iniciando SIP Core con soporte Matrix (chat-only)..."
    }
}
