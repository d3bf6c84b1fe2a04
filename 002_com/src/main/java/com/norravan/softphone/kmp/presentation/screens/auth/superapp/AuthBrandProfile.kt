package com.norravan.softphone.kmp.presentation.screens.auth.superapp

/**
 * Brand auth capabilities: the accepted phone length and whether phone login
 * and ESIA sign-in are available.
 */
data class AuthBrandProfile(
    val phoneRule: AuthPhoneRule,
    val isPhoneLoginEnabled: Boolean,
    val isEsiaAvailable: Boolean,
)
