/*
 * Supplies the fixed text that InitSuccessCallback logs at info level on success.
 */
package com.norravan.softphone.sip

/**
 * Log lazy: inicialización exitosa.
 */
internal object InitCoreSuccessLog : () -> String {
    override fun invoke(): String {
        return "SIP Core inicializado correctamente"
    }
}
