package com.norravan.softphone.kmp.presentation.screens.auth.superapp

import androidx.compose.runtime.Immutable

/** Колбэки экрана логина. */
@Immutable
data class LoginActions(
  val onValueChange: (String) -> Unit = {},
  val onSwitchMethod: () -> Unit = {},
  val onContinue: () -> Unit = {},
  val onEsiaClick: () -> Unit = {},
  val onQrClick: () -> Unit = {},
)
