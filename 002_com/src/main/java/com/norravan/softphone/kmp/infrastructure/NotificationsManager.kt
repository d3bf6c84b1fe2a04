/*
 * Shows, filters and clears desktop notifications for calls and messages. Each show method first
 * asks the user's category gate. If that type is off, it records a drop and returns. Missed-call,
 * SMS and incoming-call notices become a DesktopNotification and go to the shared
 * NotificationQueue dispatcher. Progress, outgoing and registration calls only log, and channel
 * creation and 2FA do nothing. Incoming-call notices carry a per-call key, so
 * clearIncomingCallNotification can remove only that call's notice, while clearNotification and
 * clearAllNotifications both clear everything. String resources load through runBlocking, so those
 * show calls block the calling thread until the text is ready.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package com.norravan.softphone.kmp.infrastructure

import com.norravan.softphone.core.model.notification.ChatNotificationDropReason
import com.norravan.softphone.core.model.notification.DesktopNotification
import com.norravan.softphone.core.model.notification.NotificationAction
import com.norravan.softphone.core.model.notification.NotificationCategory
import com.norravan.softphone.core.model.notification.NotificationSender
import com.norravan.softphone.core.model.notification.Urgency
import com.norravan.softphone.core.utils.log
import com.norravan.softphone.kmp.infrastructure.notification.NotificationDispatcher
import com.norravan.softphone.kmp.infrastructure.notification.NotificationQueue
import com.norravan.softphone.kmp.platform.desktop.DesktopIntegration

import java.net.URLEncoder

import kotlinx.coroutines.runBlocking

import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.decline_btn_title
import torbeto.composeapp.generated.resources.notification_action_answer
import torbeto.composeapp.generated.resources.notification_incoming_call_title
import torbeto.composeapp.generated.resources.notification_missed_call_desktop

import org.jetbrains.compose.resources.getString
import org.koin.mp.KoinPlatform

class NotificationsManager {
  companion object {
    private const val TAG = "[NotificationsManager-Desktop]"
  }

  // Cola de despacho de notificaciones de desktop.
  private fun getDispatcher(): NotificationDispatcher = NotificationQueue.dispatcher

  // Puerta de permisos del usuario, resuelta por demanda desde el scope raiz de Koin.
  // Null (falla al resolver) => no se filtra nada.
  private fun getGate(): NotificationGate? =
    runCatching { KoinPlatform.getKoin().scopeRegistry.rootScope.get<NotificationGate>() }.getOrNull()

  // Filtro por tipo de aviso (ajustes del usuario).
  private fun allowed(category: NotificationCategory): Boolean {
    // If there is no gate or Koin cannot resolve it, the result is true and every category is
    // shown; only an explicit false from the gate silences a type.
    val allowed = getGate()?.isEnabled(category) ?: true
    if (!allowed) {
      log.d(TAG) { "Aviso ${category.key} silenciado por el usuario" }
      // A drop is recorded only in the silenced case, with the TYPE_DISABLED reason and the
      // category, so diagnostics can tell user choices apart from other losses.
      ChatNotificationDiagnostics.recordDrop(ChatNotificationDropReason.TYPE_DISABLED, category)
    }
    return allowed
  }

  fun createMissedCallNotificationChannel() {
    // No-op en desktop
  }

  fun createOutgoingCallNotificationChannel() {
    // No-op en desktop
  }

  fun createIncomingCallNotificationChannel() {
    // No-op en desktop
  }

  fun createSmsNotificationChannel() {
    // No-op en desktop
  }

  fun createSipRegistrationNotificationChannel() {
    // No-op en desktop
  }

  fun createProgressCallNotificationChannel() {
    // No-op en desktop
  }

  fun showMissedCallNotification(data: MissedCallNotificationData) {
    if (!allowed(NotificationCategory.MISSED_CALL)) return
    // An empty body falls back to the localized missed-call text, which is loaded synchronously.
    // The body or fallback becomes the title, and the caller's name goes in the message line.
    val body = data.body.ifEmpty { runBlocking { getString(Res.string.notification_missed_call_desktop) } }
    showDesktopNotification(
      title = body,
      message = data.remoteDisplayNameOrContactName,
      urgency = Urgency.HIGH,
      category = NotificationCategory.MISSED_CALL,
    )
  }

  fun showSmsNotification(data: SmsNotificationData) {
    if (!allowed(NotificationCategory.SMS)) return
    // When fromContact is null, the raw source number is used as the title.
    showDesktopNotification(
      title = data.fromContact ?: data.srcNumber,
      message = data.message,
      urgency = Urgency.HIGH,
      category = NotificationCategory.SMS,
    )
  }

  fun showIncomingCallNotification(data: CallNotificationData) {
    if (!allowed(NotificationCategory.INCOMING_CALL)) return
    val open = DesktopIntegration.uriScheme
    // The call id is form-encoded so it fits in the query string of the action URIs, e.g. "a b&c"
    // becomes "a+b%26c".
    val id = URLEncoder.encode(data.callId, "UTF-8")
    // Each action carries an app-scheme URI such as "<scheme>://action?type=answer&callId=<encoded
    // id>", so a click goes back to the app with the action type and call.
    val actions = listOf(
      NotificationAction(
        id = "answer",
        label = runBlocking { getString(Res.string.notification_action_answer) },
        uri = "$open://action?type=answer&callId=$id",
      ),
      NotificationAction(
        id = "decline",
        label = runBlocking { getString(Res.string.decline_btn_title) },
        uri = "$open://action?type=decline&callId=$id",
      ),
    )
    // The key is the same "call:<id>" that clearIncomingCallNotification uses, and the notice is
    // silent when this is a call-waiting call.
    showDesktopNotification(
      title = runBlocking { getString(Res.string.notification_incoming_call_title) },
      message = data.remoteContactNameOrDisplayName,
      urgency = Urgency.HIGH,
      actions = actions,
      // Pulsar el aviso trae la app.
      defaultActionUri = "$open://show",
      key = incomingCallKey(data.callId),
      silent = data.isCallWaiting,
      // Muestra al contacto con su foto.
      sender = data.remoteContactNameOrDisplayName
        .takeIf { it.isNotBlank() }
        ?.let { NotificationSender(id = it, name = it, avatarPath = data.remoteContactThumbnailPath) },
      category = NotificationCategory.INCOMING_CALL,
    )
  }

  /**
   * Retira el aviso de llamada entrante de la llamada indicada.
   */
  fun clearIncomingCallNotification(callId: String) {
    // A blank id returns without calling the dispatcher.
    if (callId.isBlank()) return
    log.d(TAG) { "Retirando aviso de llamada entrante: $callId" }
    getDispatcher().clear(incomingCallKey(callId))
  }

  // Clave estable por llamada.
  private fun incomingCallKey(callId: String) = "call:$callId"

  fun showProgressCallNotification(data: CallNotificationData) {
    // Progress notices are gated by the OUTGOING_CALL category, so the one outgoing toggle governs
    // both methods.
    if (!allowed(NotificationCategory.OUTGOING_CALL)) return
    log.d(TAG) { "Progress call: ${data.remoteContactNameOrDisplayName}" }
  }

  fun showOutgoingCallNotification(data: CallNotificationData) {
    if (!allowed(NotificationCategory.OUTGOING_CALL)) return
    log.d(TAG) { "Outgoing call: ${data.remoteContactNameOrDisplayName}" }
  }

  fun showRegistrationNotification(type: NotificationType) {
    if (!allowed(NotificationCategory.REGISTRATION)) return
    log.d(TAG) { "Registration: $type" }
  }

  fun clearNotification(id: Int) {
    // Desktop no tiene ids numericos; se retiran todas las notificaciones.
    log.d(TAG) { "Clear notification: $id (en Desktop se retiran todos)" }
    // The numeric id is only logged; every queued or shown notification is cleared.
    getDispatcher().clearAll()
  }

  fun clearAllNotifications() {
    log.d(TAG) { "Clear all notifications" }
    getDispatcher().clearAll()
  }

  fun show2faNotification(code: String) {
    // No-op en desktop
  }

  /**
   * The defaults give NORMAL urgency, no actions, no key and no sound suppression, but every
   * caller in this class passes HIGH urgency.
   */
  private fun showDesktopNotification(
    title: String,
    message: String,
    urgency: Urgency = Urgency.NORMAL,
    actions: List<NotificationAction> = emptyList(),
    defaultActionUri: String? = null,
    key: String? = null,
    silent: Boolean = false,
    sender: NotificationSender? = null,
    category: NotificationCategory? = null,
  ) {
    // Any exception from building or dispatching is caught and logged, so a failure never reaches
    // the caller; the "queued" line is logged only after dispatch returns.
    try {
      getDispatcher().dispatch(
        DesktopNotification(
          title = title,
          message = message,
          urgency = urgency,
          actions = actions,
          defaultActionUri = defaultActionUri,
          key = key,
          silent = silent,
          sender = sender,
          category = category,
        )
      )
      log.d(TAG) { "Notificacion encolada: $title - $message" }
    } catch (e: Exception) {
      log.e(TAG) { "Error mostrando notificacion: ${e.message}" }
    }
  }
}
