/*
 * Shows and clears desktop notifications. showLocalNotification reads roomId and eventId from the
 * deep link and adds a reply action and a mark-read action when it can. It then builds a
 * DesktopNotification and passes it to the shared senderPhotos stage. That stage looks up the
 * sender photo (skipped on macOS) and dispatches to NotificationQueue. clearLocalNotification
 * retires a notification by the same key, which is built only from kind and groupKey. Neither
 * function throws: failures are only logged.
 */
package com.norravan.softphone.kmp.platform

import com.norravan.softphone.core.model.notification.DesktopNotification
import com.norravan.softphone.core.model.notification.NotificationAction
import com.norravan.softphone.core.model.notification.NotificationCategory
import com.norravan.softphone.core.model.notification.NotificationOrigin
import com.norravan.softphone.core.model.notification.NotificationSender
import com.norravan.softphone.core.model.notification.Urgency
import com.norravan.softphone.core.utils.log
import com.norravan.softphone.kmp.infrastructure.notification.NotificationQueue
import com.norravan.softphone.kmp.infrastructure.notification.image.SenderAvatars
import com.norravan.softphone.kmp.infrastructure.notification.image.SenderPhotoStage
import com.norravan.softphone.kmp.platform.desktop.DesktopIntegration
import com.norravan.softphone.kmp.platform.desktop.DesktopOs
import io.ktor.http.ParametersBuilder
import io.ktor.http.Url
import io.ktor.http.formUrlEncode

/**
 * Chat fields, when given, replace title and body. Calls with the same kind and groupKey produce
 * the same queue key, so clearLocalNotification with that pair targets them.
 */
fun showLocalNotification(
    id: Int,
    title: String,
    body: String,
    groupKey: String? = null,
    kind: LocalNotificationKind,
    silent: Boolean = false,
    deepLinkUri: String? = null,
    replyActionTitle: String? = null,
    markAsReadActionTitle: String? = null,
    chat: LocalChatNotification? = null,
    category: NotificationCategory? = null,
    origin: NotificationOrigin = NotificationOrigin.SYSTEM,
    roomId: String? = null,
    appSound: Boolean = false,
) {
    // Parsing, photo lookup and dispatch all run inside this block, so a failure in any of them
    // only produces a log line.
    try {
        // Armamos las acciones de respuesta y de marcar como leído.
        val deepLink = deepLinkUri?.let { runCatching { Url(it) }.getOrNull() }
        // If Url parsing fails, deepLink is null and no actions are built, but the raw deepLinkUri
        // string still goes into defaultActionUri.
        val roomIdFromLink = deepLink?.parameters?.get("roomId")
        val eventIdFromLink = deepLink?.parameters?.get("eventId")
        // A blank title counts as missing, which suppresses both actions.
        val replyTitle = replyActionTitle?.takeIf { it.isNotBlank() }
        val markTitle = markAsReadActionTitle?.takeIf { it.isNotBlank() }
        val scheme = DesktopIntegration.uriScheme
        val nonBlankActions = buildList {
            // The two actions come as a pair: both need roomId and eventId in the link and both
            // titles, otherwise the list stays empty.
            if (roomIdFromLink != null && eventIdFromLink != null &&
                replyTitle != null && markTitle != null
            ) {
                // If roomName is missing, it is still sent as an empty parameter.
                val roomName = deepLink?.parameters?.get("roomName").orEmpty()
                // Query codificada por parámetro: el nombre de la sala puede traer & # y
                // espacios que romperían la URI si se interpolan crudos.
                val replyUri = "$scheme://matrix_room?${
                    ParametersBuilder().apply {
                        append("roomId", roomIdFromLink)
                        append("roomName", roomName)
                        append("eventId", eventIdFromLink)
                        append("prepareReply", "true")
                    }.build().formUrlEncode()
                }"
                // Parameters keep their append order, so roomId "r1" and eventId "e1" give
                // "<scheme>://matrix_action?action=mark_read&roomId=r1&eventId=e1".
                val markReadUri = "$scheme://matrix_action?${
                    ParametersBuilder().apply {
                        append("action", "mark_read")
                        append("roomId", roomIdFromLink)
                        append("eventId", eventIdFromLink)
                    }.build().formUrlEncode()
                }"
                // Reply is always listed before mark_read.
                add(NotificationAction("reply", replyTitle, replyUri))
                add(NotificationAction("mark_read", markTitle, markReadUri))
            }
        }
        senderPhotos.show(
            DesktopNotification(
                title = chat?.title ?: title,
                message = chat?.text ?: body,
                urgency = Urgency.NORMAL,
                actions = nonBlankActions,
                defaultActionUri = deepLinkUri?.replaceFirst("softphoneapp://", "${DesktopIntegration.uriScheme}://")
                    ?: "${DesktopIntegration.uriScheme}://show",
                key = notificationKey(groupKey, kind),
                silent = silent,
                sender = chat?.sender?.let { NotificationSender(it.userId, it.name) },
                conversationName = chat?.roomName,
                conversationKey = groupKey?.takeIf(String::isNotBlank),
                mention = chat?.mention ?: false,
                category = category,
                origin = origin,
                roomId = roomId,
                appSound = appSound,
            ),
        )
    } catch (t: Throwable) {
        log.e(tag = "[MatrixNotifications-Desktop]") {
            "No se pudo poner el aviso en la cola: ${t.message}"
        }
    }
}

/**
 * kind and groupKey must match the values passed to the show call, or the key will not match.
 */
fun clearLocalNotification(id: Int, groupKey: String?, kind: LocalNotificationKind) {
    try {
        // The stage's retire step calls NotificationQueue.dispatcher.clear with this key.
        senderPhotos.clear(notificationKey(groupKey, kind))
    } catch (t: Throwable) {
        log.e(tag = "[MatrixNotifications-Desktop]") {
            "No se pudo retirar una notificación Matrix: ${t.message}"
        }
    }
}

/** Clave de agrupación de la cola: discrimina por `kind` y `groupKey`. */
private fun notificationKey(groupKey: String?, kind: LocalNotificationKind): String =
    "softphone:${kind.name.lowercase()}:${groupKey.orEmpty()}"

/**
 * Etapa única de todas las notificaciones del escritorio: prepara la foto del emisor
 * y despacha o retira los avisos en la cola.
 */
private val senderPhotos = SenderPhotoStage(
    resolvePhoto = { userId, timeoutMs ->
        // En macOS no se prepara foto del contacto.
        if (DesktopOs.isMac()) null else SenderAvatars.photoPath(userId, timeoutMs)
    },
    deliver = { NotificationQueue.dispatcher.dispatch(it) },
    retire = { NotificationQueue.dispatcher.clear(it) },
)
