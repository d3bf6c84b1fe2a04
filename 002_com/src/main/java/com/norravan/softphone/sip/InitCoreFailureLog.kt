/*
 * Builds the initialization failure text from the error message when invoked. A null message
 * prints as "null".
 */
package com.norravan.softphone.sip

/**
 * Log lazy: fallo en inicialización.
 */
internal class InitCoreFailureLog(
    private val error: Throwable
) : () -> String {
    override fun invoke(): String {
        return "SIP Core inicializacion fallida: ${error.message}"
    }
}
