/*
 * Bundles a password screen's callbacks; each defaults to a no-op, so callers pass only those they
 * handle.
 */
package com.norravan.softphone.kmp.presentation.screens.auth.superapp

import androidx.compose.runtime.Immutable

@Immutable
data class PasswordActions(
    val onValueChange: (String) -> Unit = {},
    val onForgotPassword: () -> Unit = {},
    val onContinue: () -> Unit = {},
    val onBack: () -> Unit = {},
)
