package com.norravan.softphone.kmp.presentation.screens.auth.login

/** Which 2FA input is rendered. */
enum class TfaInputMode {
  /** Authenticator / OTP code entry. */
  STANDARD,

  /** TOTP code entry. */
  TOTP
}
