/*
 * Holds the login form's inputs and flags, all empty or false by default.
 */
package com.norravan.softphone.kmp.presentation.screens.auth.login

data class FormState(
    val login: String = "",
    val password: String = "",
    val resetPassword: Boolean = false,
    val validationError: Boolean = false,
)
