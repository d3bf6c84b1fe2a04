package com.norravan.softphone.kmp.presentation.screens.more.settings

import com.norravan.softphone.core.model.auth.AuthMethods

/** Converte il metodo di autenticazione nella scelta presentata dalla schermata. */
internal fun AuthMethods.toChoice(): LoginModeChoice = when (this) {
    AuthMethods.PSW -> LoginModeChoice.PASSWORD
    AuthMethods.TFA -> LoginModeChoice.TWO_FACTOR
    AuthMethods.OTP -> LoginModeChoice.OTP
}

/** Converte la scelta presentata dalla schermata nel metodo di autenticazione. */
internal fun LoginModeChoice.toAuthMethod(): AuthMethods = when (this) {
    LoginModeChoice.PASSWORD -> AuthMethods.PSW
    LoginModeChoice.TWO_FACTOR -> AuthMethods.TFA
    LoginModeChoice.OTP -> AuthMethods.OTP
}

/** Apre il foglio se la modalità corrente è nota e il foglio è chiuso. */
internal fun LoginModeUiState.opened(): LoginModeUiState =
    if (current != null && sheet == LoginModeSheetUi.Closed) {
        copy(sheet = LoginModeSheetUi.Shown())
    } else {
        this
    }

/**
 * L'utente sceglie una modalità nel foglio. Scegliere la modalità corrente
 * chiude il foglio senza salvare. Passare al codice monouso o uscirne chiede
 * prima una conferma; le altre scelte avviano subito il cambio. La scelta è
 * ignorata se la modalità corrente non è nota o il foglio non la accetta.
 */
internal fun LoginModeUiState.selected(
    choice: LoginModeChoice,
    email: String?,
): LoginModeStep {
    val now = current
    // The state is returned unchanged with no call, so taps that arrive before the mode loads are
    // dropped.
    if (now == null || !acceptsChoice()) return LoginModeStep(this)
    return when {
        // Checked first, so picking the current mode, OTP included, closes the sheet without a
        // call or a confirmation.
        choice == now -> LoginModeStep(copy(sheet = LoginModeSheetUi.Closed))
        // This must come before the next branch. Since the current mode was already handled, the
        // two OTP cases never overlap.
        choice == LoginModeChoice.OTP ->
            LoginModeStep(copy(confirm = LoginModeConfirmUi.ToOneTimeCode))
        now == LoginModeChoice.OTP ->
            LoginModeStep(copy(confirm = LoginModeConfirmUi.FromOneTimeCode(choice, email)))
        else -> changing(choice)
    }
}

/**
 * Conferma la richiesta in corso e avvia il cambio verso la scelta chiesta.
 * Se non c'è nulla da confermare lascia lo stato com'è.
 */
internal fun LoginModeUiState.confirmed(): LoginModeStep {
    val target = when (val asked = confirm) {
        LoginModeConfirmUi.None -> return LoginModeStep(this)
        LoginModeConfirmUi.ToOneTimeCode -> LoginModeChoice.OTP
        is LoginModeConfirmUi.FromOneTimeCode -> asked.target
    }
    // The confirmation is cleared here because neither changed() nor changeFailed() resets it.
    // Otherwise the sheet would keep refusing choices after a failure.
    return copy(confirm = LoginModeConfirmUi.None).changing(target)
}

/** Chiude la conferma lasciando invariato il resto dello stato. */
internal fun LoginModeUiState.confirmCancelled(): LoginModeUiState =
    copy(confirm = LoginModeConfirmUi.None)

/**
 * Chiude il foglio e la conferma senza cambiare modalità. Un cambio in corso
 * non si lascia chiudere.
 */
internal fun LoginModeUiState.dismissed(): LoginModeUiState {
    // While a call is pending the sheet stays open, so the later result always finds it.
    if ((sheet as? LoginModeSheetUi.Shown)?.pending != null) return this
    return copy(sheet = LoginModeSheetUi.Closed, confirm = LoginModeConfirmUi.None)
}

/** Cambio riuscito: la modalità diventa corrente e il foglio si chiude. */
internal fun LoginModeUiState.changed(target: LoginModeChoice): LoginModeUiState =
    copy(
        current = target,
        sheet = LoginModeSheetUi.Closed,
    )

/** Cambio fallito: il foglio resta aperto con le scelte di nuovo abilitate. */
internal fun LoginModeUiState.changeFailed(): LoginModeUiState =
    copy(sheet = LoginModeSheetUi.Shown())

/** Segna nel foglio il cambio in volo e chiede la chiamata per la scelta. */
private fun LoginModeUiState.changing(
    target: LoginModeChoice,
): LoginModeStep = LoginModeStep(
    copy(sheet = LoginModeSheetUi.Shown(pending = target)),
    change = target,
)

/** Le scelte valgono solo con il foglio aperto, senza cambio in volo né conferma aperta. */
private fun LoginModeUiState.acceptsChoice(): Boolean {
    val shown = sheet as? LoginModeSheetUi.Shown
    // All three must hold. A pending change or an open confirmation blocks new choices.
    return shown != null && shown.pending == null && confirm == LoginModeConfirmUi.None
}
