/*
 * Credential errors the login screen can show through LoginVMState.
 */
package com.norravan.softphone.kmp.presentation.screens.auth.login

enum class PasswordOrLoginErrors {
    INCORECT_LOGIN,
    INCORECT_PASSWORD,
    PASSWORD_PWNED_RESET,
}
