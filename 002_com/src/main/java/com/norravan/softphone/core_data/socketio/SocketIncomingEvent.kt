package com.norravan.softphone.core_data.socketio

/**
 * Evento Socket.IO entrante.
 * @property args Argumentos del evento.
 */
data class SocketIncomingEvent(
  val key: String,
  val args: List<Any>,
)
