package com.norravan.softphone.kmp.infrastructure

import com.norravan.softphone.core.model.notification.ChatNotificationDropReason
import com.norravan.softphone.core.model.notification.NotificationCategory
import com.norravan.softphone.core.model.notification.NotificationContext
import com.norravan.softphone.core.model.notification.NotificationControlSettings
import com.norravan.softphone.core.model.notification.NotificationDecision
import com.norravan.softphone.core.model.notification.NotificationRequest
import com.norravan.softphone.core.model.notification.decideNotification
import com.norravan.softphone.core.model.notification.serverDecidesRoomMessages
import com.norravan.softphone.core.safety.SafetySwitch
import com.norravan.softphone.core.safety.SafetySwitches
import com.norravan.softphone.core.utils.log
import kotlin.time.Clock
import kotlinx.coroutines.flow.StateFlow

/**
 * Fachada del gobierno de avisos: unifica `NotificationGate` / `NotificationControlStore` y el
 * contexto de salas, y deja la decisión sin I/O propio delegada en `decideNotification(...)`. Las
 * *condiciones de entorno* (hora, sala visible, ventana enfocada, llamada en curso) entran por
 * parámetro.
 */
class NotificationGovernor(
  private val gate: NotificationGate,
  private val store: NotificationControlStore,
  private val rooms: NotificationRoomContext,
  private val nowMillis: () -> Long = { Clock.System.now().toEpochMilliseconds() },
  private val localMinuteOfDay: (Long) -> Int = ::systemMinuteOfDay,
  private val windowFocused: () -> Boolean = { AppWindowFocus.focused.value },
  private val serverSilenceEnabled: () -> Boolean = {
    SafetySwitches.isEnabled(SafetySwitch.SERVER_ROOM_SILENCE)
  },
) {
  val settings: StateFlow<NotificationControlSettings> get() = store.settings

  /** Espera a que las preferencias y los ajustes de control estén cargados. */
  suspend fun awaitReady() {
    // Preferences are awaited first, then the control settings; both must be loaded before
    // returning.
    gate.awaitPreferences()
    store.awaitLoaded()
  }

  /** Decisión sin I/O + diagnóstico mínimo accionable por sala implicada.
   *
   * [serverMayDecide] permite que el servidor decida los avisos de la sala cuando
   * `serverDecidesRoomMessages` lo indica (interruptor de seguridad, conexión al notificator,
   * nodo de la sala y origen del modo).
   */
  @Suppress("LongParameterList")
  fun evaluate(
    request: NotificationRequest,
    label: String? = null,
    stage: String = "salida",
    serverMayDecide: Boolean = false,
  ): NotificationDecision {
    // A single clock reading feeds both nowMillis and minuteOfDay, so the two always describe the
    // same instant.
    val now = nowMillis()
    // A blank room id counts as no room: no mode resolution, no server decision and no decision
    // log line.
    val roomId = request.roomId?.takeIf(String::isNotBlank)
    val resolution =
      roomId?.let { rooms.roomModeResolution(it, request.category == NotificationCategory.CHAT_DIRECT) }
    // Short-circuits, so the safety switch and the store's connection and hierarchy are read only
    // when the caller allows it and the room's mode resolved.
    val serverDecides =
      serverMayDecide &&
        roomId != null &&
        resolution != null &&
        serverDecidesRoomMessages(
          enabled = serverSilenceEnabled(),
          notificatorConnected = store.notificatorConnected.value,
          node = store.hierarchy.value.rooms[roomId],
          source = resolution.source,
        )
    val context =
      NotificationContext(
        nowMillis = now,
        localMinuteOfDay = localMinuteOfDay(now),
        activeRoomId = rooms.visibleRoomIdFor(roomId),
        windowFocused = windowFocused(),
        callActive = store.callActive.value,
        roomMode = resolution?.mode,
        serverDecidesRoomMessages = serverDecides,
      )
    // Reads whatever preferences and settings hold at this moment, so call awaitReady first to
    // avoid deciding on values that are not loaded yet.
    val decision = decideNotification(request, gate.preferences.value, settings.value, context)
    // Only requests tied to a room are logged, and the lazy block builds the line only if the log
    // level lets it through.
    if (roomId != null) {
      log.i(TAG) {
        roomNotificationDecisionLine(
          stage = stage,
          request = request,
          roomId = roomId,
          resolution = resolution,
          decision = decision,
          serverDecides = serverDecides,
        )
      }
    }
    // Only suppressions reach the diagnostics, tagged with the caller's label; shown notices leave
    // no record here.
    if (decision is NotificationDecision.Suppress) {
      recordSuppressed(request, decision.reason, label)
    }
    return decision
  }

  /** Registra un aviso descartado en el diagnóstico de chat. */
  fun recordSuppressed(
    request: NotificationRequest,
    reason: ChatNotificationDropReason,
    label: String?,
  ) {
    ChatNotificationDiagnostics.recordDrop(reason, request.category, label)
  }

  private companion object {
    const val TAG = "[NotificationPolicy]"
  }
}
