package com.norravan.softphone.kmp.presentation.screens.auth.superapp

import androidx.compose.runtime.Immutable
import org.jetbrains.compose.resources.StringResource

/** Состояние экрана логина. */
@Immutable
data class LoginScreenState(
  val method: LoginMethod = LoginMethod.EMAIL,
  val value: String = "",
  /** Текст ошибки; null — ошибки нет. */
  val errorText: StringResource? = null,
  /** Доступна ли кнопка «Продолжить». */
  val isContinueEnabled: Boolean = false,
  /** Идёт загрузка. */
  val isLoading: Boolean = false,
  /** Доступен ли вход по номеру телефона. */
  val isPhoneLoginEnabled: Boolean,
  /** Доступен ли вход через ЕСИА. */
  val isEsiaAvailable: Boolean,
  /** Доступен ли вход по QR-коду. */
  val isQrAvailable: Boolean = false,
)
