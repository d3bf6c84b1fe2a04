package com.norravan.softphone.update

/**
 * Avisos nativos del actualizador que el usuario debe leer en primer plano.
 *  - [BLOCKED]: persistente; no se descarta ni lo reemplaza otro aviso
 *  - [NOT_REGISTERED]: informativo, se muestra una sola vez
 *  - [CHECK_FAILED] / [INSTALL_FAILED]: falló la comprobación o la instalación
 */
enum class DesktopUpdatePrompt {
    BLOCKED,
    NOT_REGISTERED,
    CHECK_FAILED,
    INSTALL_FAILED,
}
