package com.norravan.softphone.kmp.infrastructure

import com.norravan.softphone.core.model.notification.MatrixRoomNotificationMode
import com.norravan.softphone.core.model.notification.ResolvedRoomNotificationMode

/**
 * Perspectiva de sala que el gobierno de avisos consulta: qué conversación se está leyendo
 * ahora y qué modo la gobierna.
 */
interface NotificationRoomContext {
  /** Sala que se está leyendo ESTE segundo, o null si no hay conversación en pantalla. */
  val visibleRoomId: String?

  /** Sala visible que cuenta para un aviso de [roomId]; por defecto, la sala visible sin más. */
  fun visibleRoomIdFor(roomId: String?): String? = visibleRoomId

  /** Modo EFECTIVO con su cadena de origen. */
  fun roomModeResolution(
    roomId: String,
    isDirect: Boolean,
  ): ResolvedRoomNotificationMode

  /** Solo el modo EFECTIVO, sin su origen. */
  fun roomMode(
    roomId: String,
    isDirect: Boolean,
  ): MatrixRoomNotificationMode = roomModeResolution(roomId, isDirect).mode
}
