package com.norravan.softphone.kmp.infrastructure

/**
 * Resultado de mostrar una notificación del SO.
 */
enum class OsNotificationOutcome {
    /** Aviso en el centro de notificaciones del sistema. */
    SYSTEM,

    /** Aviso del sistema mostrado con la identidad de respaldo. */
    SYSTEM_FALLBACK_IDENTITY,

    /** Aviso mostrado en la bandeja. */
    TRAY,

    /** Aviso emergente propio dentro de la app. */
    IN_APP,

    /** El sistema bloqueó el aviso. */
    BLOCKED_BY_SYSTEM,

    /** No se mostró nada. */
    FAILED
}
