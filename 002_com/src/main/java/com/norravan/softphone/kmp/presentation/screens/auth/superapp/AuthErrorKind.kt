/*
 * Enumerates four auth error kinds, including a password reset after a leak.
 */
package com.norravan.softphone.kmp.presentation.screens.auth.superapp

enum class AuthErrorKind {
    USER_NOT_FOUND,
    INCORRECT_PASSWORD,
    INCORRECT_CODE,
    PASSWORD_RESET_AFTER_LEAK,
}
