package com.norravan.softphone.kmp.presentation.screens.auth.superapp

import androidx.compose.runtime.Immutable

import org.jetbrains.compose.resources.StringResource

/**
 * UI state for the password entry screen.
 */
@Immutable
data class PasswordScreenState(
    val value: String = "",
    val errorText: StringResource? = null,
    val isContinueEnabled: Boolean = false,
    val isLoading: Boolean = false,
    /** When true, the "forgot password" link is shown. */
    val isPasswordResetAvailable: Boolean = true,
)
