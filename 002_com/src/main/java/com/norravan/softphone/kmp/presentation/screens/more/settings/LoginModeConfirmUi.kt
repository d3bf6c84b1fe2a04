package com.norravan.softphone.kmp.presentation.screens.more.settings

/** La conferma in corso. */
sealed interface LoginModeConfirmUi {

    /** Nessuna conferma aperta. */
    data object None : LoginModeConfirmUi

    /** Conferma il passaggio al codice monouso. */
    data object ToOneTimeCode : LoginModeConfirmUi

    /** Conferma l'uscita dal codice monouso verso la scelta indicata. */
    data class FromOneTimeCode(
        val target: LoginModeChoice,
        val email: String?,
    ) : LoginModeConfirmUi
}
