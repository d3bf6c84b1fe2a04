package com.norravan.softphone.kmp

import com.norravan.softphone.core.useCase.contactcenter.DisconnectContactCenterSocketUseCase

import kotlinx.coroutines.withTimeoutOrNull

// Desconecta el socket del contact center con un tope de tiempo fijo (5 s).
// Los fallos, el vencimiento del plazo y las excepciones solo se registran por consola.
class DisconnectContactCenterSocketWithTimeout(
    private val disconnectContactCenterSocket: DisconnectContactCenterSocketUseCase,
) {
    suspend operator fun invoke() {
        try {
            // Timeout yields null, so only the elvis branch logs it; onFailure returns the
            // non-null Result, so a failure never also logs a timeout.
            withTimeoutOrNull(5_000L) { disconnectContactCenterSocket() }
                ?.onFailure { println("App: no se pudo desconectar el socket del contact center: ${it.message}") }
                ?: println("App: venció el plazo al desconectar el socket del contact center")
        } catch (exception: Exception) {
            // Exceptions are logged and swallowed, so this step never throws them to the caller.
            println("App: error al desconectar el socket del contact center: ${exception::class.simpleName}: ${exception.message}")
        }
    }
}
