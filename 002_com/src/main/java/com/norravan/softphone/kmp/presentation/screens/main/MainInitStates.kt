package com.norravan.softphone.kmp.presentation.screens.main

/**
 * Estados de inicialización del usuario en el flujo principal del softphone.
 */
enum class MainInitStates {
    /**
     * decideMainDataLoadAction acts only on the two NEED_FETCH states.
     */
    DEFAULT,
    NEED_FETCH_COMMON_DATA,
    NEED_FETCH_SIP_DATA,
    INIT,
}
