package com.norravan.softphone.kmp.presentation.screens.more.settings

/** Il foglio delle modalità. */
sealed interface LoginModeSheetUi {

    /** Foglio non visibile. */
    data object Closed : LoginModeSheetUi

    /** Foglio visibile, con un eventuale cambio in corso. */
    data class Shown(
        /** La modalità della richiesta in volo, se c'è. */
        val pending: LoginModeChoice? = null,
    ) : LoginModeSheetUi
}
