package com.norravan.softphone.kmp.infrastructure

/**
 * Estados de la conexión del notificador.
 */
enum class NotificatorConnectionState { CONNECTING, CONNECTED, RECONNECTING, DISCONNECTED }
