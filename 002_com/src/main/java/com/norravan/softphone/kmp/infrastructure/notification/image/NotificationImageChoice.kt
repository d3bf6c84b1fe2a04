package com.norravan.softphone.kmp.infrastructure.notification.image

/**
 * Qué imagen lleva una notificación entrante: una foto por ruta, un avatar local
 * (inicial/color) o el logo de la app.
 */
sealed interface NotificationImageChoice {
    /** Foto real del contacto, identificada por su ruta. */
    data class Photo(val path: String) : NotificationImageChoice

    /** Avatar local sin foto: inicial + color. */
    data class Initials(val letter: String, val argb: Int) : NotificationImageChoice

    /** Logo de la app. */
    data object AppLogo : NotificationImageChoice
}
