@file:JvmName("NotificationGovernorKt")

package com.norravan.softphone.kmp.infrastructure

import com.norravan.softphone.core.model.notification.NotificationDecision
import com.norravan.softphone.core.model.notification.NotificationRequest
import com.norravan.softphone.core.model.notification.ResolvedRoomNotificationMode
import kotlin.time.Instant
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime

/**
 * Línea de decisión por sala. Vía, categoría, sala obfuscada, efecto de modo con origen y
 * decisión; nunca emisor, cuerpo ni roomId completo.
 */
fun roomNotificationDecisionLine(
  stage: String,
  request: NotificationRequest,
  roomId: String,
  resolution: ResolvedRoomNotificationMode?,
  decision: NotificationDecision,
  // El servidor decide los avisos de mensajes de esta sala.
  serverDecides: Boolean = false,
): String {
  // A governing group wins over the opt-out origin; with no resolution the mode shows as "-".
  val mode =
    resolution?.let { resolved ->
      // El grupo que manda se muestra ofuscado; el origen del silencio heredado, tal cual.
      val detail =
        resolved.groupId?.let { " ${obfuscatedNotificationId(it)}" }
          ?: resolved.optOutOrigin?.let { " $it" }
      "${resolved.mode} (${resolved.source}${detail ?: ""})"
    } ?: "-"
  val serverNote = if (serverDecides) " servidor=decide" else ""
  val effect =
    when (decision) {
      is NotificationDecision.Show ->
        "AVISA sonido=${decision.sound} texto=${decision.showText}"
      is NotificationDecision.Suppress -> "CALLA ${decision.reason}"
    }
  return "Decisión ($stage): sala=${obfuscatedNotificationId(roomId)} tipo=${request.category} " +
    "vía=${request.origin} mención=${request.mention} modo=$mode$serverNote → $effect"
}

/** Identificador de sala en logs: suficiente para correlacionar, sin exponer el id completo. */
fun obfuscatedNotificationId(id: String): String {
  // FNV-1a, 32 bits: XOR each UTF-8 byte in, then multiply, with UInt wrapping modulo 2^32.
  var hash = 0x811c9dc5u
  id.encodeToByteArray().forEach { byte ->
    hash = hash xor byte.toUByte().toUInt()
    hash *= 0x01000193u
  }
  // Padding keeps a fixed width of eight hex digits, e.g. hash 0xabc becomes "#00000abc".
  return "#${hash.toString(16).padStart(8, '0')}"
}

/** Minuto del día (0..1439) en hora LOCAL del sistema. */
internal fun systemMinuteOfDay(epochMillis: Long): Int {
  val local = Instant.fromEpochMilliseconds(epochMillis).toLocalDateTime(TimeZone.currentSystemDefault())
  // Example: 13:05 local gives 13 * 60 + 5 = 785.
  return local.hour * 60 + local.minute
}
