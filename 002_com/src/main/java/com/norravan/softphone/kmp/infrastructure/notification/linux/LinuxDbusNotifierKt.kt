package com.norravan.softphone.kmp.infrastructure.notification.linux

import com.norravan.softphone.core.model.notification.DesktopNotification
import com.norravan.softphone.core.model.notification.Urgency

/**
 * Acción por defecto invocada con un click sobre el cuerpo de la notificación
 * (spec de freedesktop.org). No aparece como botón; la usa el servidor para el
 * click.
 */
internal const val LINUX_DEFAULT_ACTION = "default"

// Urgencias posibles (spec de freedesktop.org, `org.freedesktop.Notifications`).
internal const val URGENCY_LOW: Byte = 0
private const val URGENCY_NORMAL: Byte = 1
internal const val URGENCY_CRITICAL: Byte = 2

/** Deja al servidor decidir cuánto mostrar el aviso (la convención freedesktop). */
private const val SERVER_DEFAULT_TIMEOUT = -1

/** Tope de notificaciones recordadas. */
private const val REMEMBERED_NOTIFICATIONS = 256

/**
 * Pares `(id, label)` planos (con [LINUX_DEFAULT_ACTION] al frente si hay click
 * por defecto) que exige `Notify` en su parámetro `actions`.
 */
internal fun linuxNotificationActions(
    notification: DesktopNotification,
    openLabel: String,
): List<String> = buildList {
    // The default pair goes first, and only when a click URI exists. Example: a URI plus one
    // action ("reply", "Reply") gives ["default", openLabel, "reply", "Reply"].
    if (notification.defaultActionUri != null) {
        add(LINUX_DEFAULT_ACTION)
        add(openLabel)
    }
    notification.actions.forEach { action ->
        add(action.id)
        add(action.label)
    }
}

/**
 * Escapa el marcado HTML que el servidor de notificaciones interpreta en
 * `body` (`<`, `>`, `&`), para que el texto no se interprete como marcado.
 * El orden importa: el `&` primero, para no volver a escapar las entidades
 * recién generadas.
 */
internal fun linuxMarkupEscape(text: String): String = text
    .replace("&", "&amp;")
    .replace("<", "&lt;")
    .replace(">", "&gt;")

/**
 * Traduce la urgencia del modelo a su byte de freedesktop. Las llamadas
 * (clave `call:`) con urgencia alta son [URGENCY_CRITICAL].
 */
internal fun linuxUrgency(notification: DesktopNotification): Byte = when {
    // A null key never counts as a call. HIGH urgency without a "call:" key falls through to
    // NORMAL, because no other branch maps HIGH.
    notification.key?.startsWith("call:") == true &&
        notification.urgency == Urgency.HIGH -> URGENCY_CRITICAL
    notification.urgency == Urgency.LOW -> URGENCY_LOW
    else -> URGENCY_NORMAL
}
