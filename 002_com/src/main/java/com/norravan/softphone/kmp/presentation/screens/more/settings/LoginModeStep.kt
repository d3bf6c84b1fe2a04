package com.norravan.softphone.kmp.presentation.screens.more.settings

/** Il risultato puro di una scelta: il nuovo stato e, se serve, la chiamata da fare. */
internal data class LoginModeStep(
    val state: LoginModeUiState,
    val change: LoginModeChoice? = null,
)
