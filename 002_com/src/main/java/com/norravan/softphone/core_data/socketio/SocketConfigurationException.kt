package com.norravan.softphone.core_data.socketio

/**
 * El socket quedó mal configurado del lado cliente (p. ej. URL inválida).
 *
 * Es un [SocketFatalException].
 */
class SocketConfigurationException(
    message: String,
    cause: Throwable? = null,
) : SocketFatalException(
    message = message,
    cause = cause,
)
