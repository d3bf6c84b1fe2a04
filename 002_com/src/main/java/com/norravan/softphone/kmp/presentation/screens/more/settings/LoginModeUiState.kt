package com.norravan.softphone.kmp.presentation.screens.more.settings

/** Tutto ciò che la schermata deve sapere per disegnarsi e per rispondere. */
data class LoginModeUiState(
    /** La modalità corrente; `null` finché il dato non arriva. */
    val current: LoginModeChoice? = null,
    /** Il foglio delle modalità. */
    val sheet: LoginModeSheetUi = LoginModeSheetUi.Closed,
    /** La conferma in corso. */
    val confirm: LoginModeConfirmUi = LoginModeConfirmUi.None,
)
