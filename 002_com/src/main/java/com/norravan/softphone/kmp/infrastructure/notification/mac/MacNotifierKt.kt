package com.norravan.softphone.kmp.infrastructure.notification.mac

/** Ventana (ms) para asociar el click del usuario sobre el sistema con el aviso recién mostrado. */
internal const val MAC_CLICK_WINDOW_MS = 10_000L

/**
 * Comando `osascript` para publicar el aviso. El texto es ARGUMENTO y no se
 * concatena al script, así que no hace falta escapar comillas.
 * Silencio = sin clausula sound name.
 * La linea secundaria (subtitle) va como tercer elemento de argv, y la
 * clausula `subtitle (item 3 of argv)` solo se agrega cuando existe.
 */
internal fun macNotificationCommand(
    title: String,
    message: String,
    silent: Boolean = false,
    subtitle: String? = null,
): List<String> {
    val sonido = if (silent) "" else " sound name \"default\""
    // Item 3 is referenced only when a subtitle is passed, matching the argv built below. An empty
    // subtitle is not null, so it still adds the clause.
    val clausulaSubtitle = if (subtitle == null) "" else " subtitle (item 3 of argv)"
    return listOf(
        "/usr/bin/osascript",
        "-e",
        "on run argv\n display notification (item 2 of argv) with title (item 1 of argv)" +
            "$clausulaSubtitle$sonido\nend run",
        "--",
        title,
        message,
        ) + listOfNotNull(subtitle)
    }
