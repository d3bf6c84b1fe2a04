package com.norravan.softphone.kmp.presentation.screens.main

/**
 * Acción de carga de datos de Main derivada de la inicialización de sesión y el estado de fetch.
 */
enum class MainDataLoadAction {
    /**
     * Also returned while the common fetch state is still unobserved.
     */
    NONE,
    FETCH_COMMON,
    FETCH_SIP,

    /**
     * Se necesitan los datos SIP y los datos comunes se cargaron, pero no hay fila de la
     * cuenta actual.
     */
    CURRENT_ACCOUNT_INACTIVE,
}
