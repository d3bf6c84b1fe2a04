package com.norravan.superapp.screenshots

import com.norravan.softphone.kmp.presentation.screens.auth.superapp.AuthSplashScreen
import com.norravan.softphone.kmp.presentation.screens.auth.superapp.AuthSplashState
import com.norravan.softphone.kmp.presentation.screens.auth.superapp.LoginScreen
import com.norravan.softphone.kmp.presentation.screens.auth.superapp.LoginScreenState
import com.norravan.softphone.kmp.presentation.screens.auth.superapp.PasswordSentScreen
import com.norravan.softphone.kmp.presentation.screens.auth.superapp.TwoFactorTotpScreen
import com.norravan.softphone.kmp.presentation.screens.auth.superapp.brandAuthDefaults

private const val AREA = "auth"
/**
 * Fixed label so every capture shows identical text and regenerated PNGs differ only when the
 * screens change.
 */
private const val VERSION_LABEL = "26.11.11 (1234)"

/** Estado de login base: valores por defecto de la marca, el resto por defecto del estado. */
private fun loginState(): LoginScreenState {
    // Only phone login and ESIA availability come from the brand; ESIA is then forced on
    // regardless.
    val brand = brandAuthDefaults(kompaas = false)
    return LoginScreenState(
        isPhoneLoginEnabled = brand.isPhoneLoginEnabled,
        isEsiaAvailable = brand.isEsiaAvailable,
        isESIAEnabled = true,
    )
}

fun authShots(): List<Shot> = listOf(
    shot(AREA, "auth-login-empty", hiDpi = true) {
        // Built without loginState(): phone login and ESIA are both off.
        LoginScreen(
            state = LoginScreenState(isPhoneLoginEnabled = false, isESIAEnabled = false),
            onLoginWithEmailOrPhone = { _, _ -> },
            onNavigateToSoftphone = {},
            versionLabel = VERSION_LABEL,
        )
    },
    shot(AREA, "auth-login-filled") {
        LoginScreen(
            state = loginState().copy(emailOrPhone = "usuario@correo.example", password = "abcdef123456"),
            onLoginWithEmailOrPhone = { _, _ -> },
            onNavigateToSoftphone = {},
            versionLabel = VERSION_LABEL,
        )
    },
    shot(
        AREA, "auth-login-phone",
        note = "Solo MarcaUno ofrece entrada por teléfono; en MarcaDos sale como correo",
    ) {
        val brand = brandAuthDefaults(kompaas = false)
        // ESIA follows brand availability here instead of being forced on as in loginState().
        LoginScreen(
            state = LoginScreenState(
                isPhoneLoginEnabled = brand.isPhoneLoginEnabled,
                isESIAEnabled = brand.isEsiaAvailable,
            ),
            onLoginWithEmailOrPhone = { _, _ -> },
            onNavigateToSoftphone = {},
            versionLabel = VERSION_LABEL,
        )
    },
    shot(AREA, "auth-login-error") {
        // Same credentials as auth-login-filled; only the error text differs between the two
        // captures.
        LoginScreen(
            state = loginState().copy(emailOrPhone = "usuario@correo.example", password = "abcdef123456"),
            onLoginWithEmailOrPhone = { _, _ -> },
            onNavigateToSoftphone = {},
            error = "Credenciales inválidas. Verifique e intente nuevamente.",
            versionLabel = VERSION_LABEL,
        )
    },
    shot(AREA, "auth-login-loading") {
        LoginScreen(
            state = loginState().copy(emailOrPhone = "usuario@correo.example", password = "abcdef123456"),
            onLoginWithEmailOrPhone = { _, _ -> },
            onNavigateToSoftphone = {},
            isLoading = true,
            versionLabel = VERSION_LABEL,
        )
    },
    shot(AREA, "auth-password-empty") {
        // Code mode over the base state, with no credentials filled.
        LoginScreen(
            state = loginState(),
            onLoginWithEmailOrPhone = { _, _ -> },
            onNavigateToSoftphone = {},
            isCodeMode = true,
            versionLabel = VERSION_LABEL,
        )
    },
    shot(AREA, "auth-password-error") {
        LoginScreen(
            state = loginState(),
            onLoginWithEmailOrPhone = { _, _ -> },
            onNavigateToSoftphone = {},
            isCodeMode = true,
            error = "Código incorrecto. Intente nuevamente.",
            versionLabel = VERSION_LABEL,
        )
    },
    shot(AREA, "auth-otp-sent") {
        PasswordSentScreen(password = "483921", onClose = {}, onEntendido = {})
    },
    shot(AREA, "auth-otp-error") {
        // isCodeMode stays false, unlike the auth-password shots, so this is the normal form with
        // an error.
        LoginScreen(
            state = loginState(),
            onLoginWithEmailOrPhone = { _, _ -> },
            onNavigateToSoftphone = {},
            isCodeMode = false,
            error = "Código incorrecto. Intente nuevamente.",
            versionLabel = VERSION_LABEL,
        )
    },
    shot(AREA, "auth-otp-totp") {
        TwoFactorTotpScreen(onNavigateBack = {})
    },
    shot(AREA, "auth-splash") {
        AuthSplashScreen(
            state = AuthSplashState.Loading,
            onRetry = {},
            onNavigateToSoftphone = {},
        )
    },
    shot(AREA, "auth-splash-error") {
        // Same callbacks as auth-splash; only the splash state differs.
        AuthSplashScreen(
            state = AuthSplashState.Error,
            onRetry = {},
            onNavigateToSoftphone = {},
        )
    },
)
