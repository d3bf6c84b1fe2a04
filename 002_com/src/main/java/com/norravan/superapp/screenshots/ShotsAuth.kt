/*
 * Builds the auth area of the screenshot catalog from the login, password, OTP and splash screens,
 * each shown in one fixed state. Every shot passes a hand-built state and default-constructed
 * action objects to a content composable, so the screen renders with no real login flow. Most
 * login shots start from loginState() and change only a few fields with copy. Password and OTP
 * shots always set autoFocus to false. screenshotCatalog adds this list to the other areas, and
 * variantsFor expands each entry into its sizes and themes.
 */
package com.norravan.superapp.screenshots

import com.norravan.softphone.kmp.presentation.screens.auth.superapp.LoginActions
import com.norravan.softphone.kmp.presentation.screens.auth.superapp.LoginContent
import com.norravan.softphone.kmp.presentation.screens.auth.superapp.LoginMethod
import com.norravan.softphone.kmp.presentation.screens.auth.superapp.LoginScreenState
import com.norravan.softphone.kmp.presentation.screens.auth.superapp.OtpActions
import com.norravan.softphone.kmp.presentation.screens.auth.superapp.OtpContent
import com.norravan.softphone.kmp.presentation.screens.auth.superapp.OtpScreenState
import com.norravan.softphone.kmp.presentation.screens.auth.superapp.PasswordActions
import com.norravan.softphone.kmp.presentation.screens.auth.superapp.PasswordContent
import com.norravan.softphone.kmp.presentation.screens.auth.superapp.PasswordScreenState
import com.norravan.softphone.kmp.presentation.screens.auth.superapp.SplashContent
import com.norravan.softphone.kmp.presentation.screens.auth.superapp.brandAuthDefaults
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.superapp_auth_error_incorrect_password
import torbeto.composeapp.generated.resources.superapp_auth_error_user_not_found

/**
 * Passed as the area of every shot below, which groups them all under one area name.
 */
private const val AREA = "auth"
/**
 * Fixed version text given to every LoginContent, so all login shots show the same label.
 */
private const val VERSION_LABEL = "26.11.11 (1234)"

/** Estado de login base: valores por defecto de la marca, el resto por defecto del estado. */
internal fun loginState(): LoginScreenState {
    // Only phone login and ESIA availability come from the brand.
    val brand = brandAuthDefaults(isKompaas = false)
    // All fields not named here keep LoginScreenState's own defaults, and the copy calls below
    // change only what each shot needs.
    return LoginScreenState(
        isPhoneLoginEnabled = brand.isPhoneLoginEnabled,
        isEsiaAvailable = brand.isEsiaAvailable,
    )
}

/**
 * Each name becomes the PNG prefix through ShotVariant.fileName, so names here must stay distinct
 * or two shots would get the same file names.
 */
fun authShots(): List<Shot> = listOf(
    shot(AREA, "auth-login-empty", hiDpi = true) {
        // Both flags are set to false here instead of coming from the brand. This is the only shot
        // with hiDpi, so it gets 4 sizes × 2 themes = 8 variants, while the others get 6.
        LoginContent(
            state = LoginScreenState(isPhoneLoginEnabled = false, isEsiaAvailable = false),
            actions = LoginActions(),
            versionLabel = VERSION_LABEL,
        )
    },
    shot(AREA, "auth-login-filled") {
        // Only the typed value and the enabled continue button are overridden, and the brand flags
        // come from loginState.
        LoginContent(
            state = loginState().copy(value = "usuario@correo.example", isContinueEnabled = true),
            actions = LoginActions(),
            versionLabel = VERSION_LABEL,
        )
    },
    shot(
        AREA, "auth-login-phone",
        note = "Solo MarcaUno ofrece entrada por teléfono; en MarcaDos sale como correo",
    ) {
        // The state is built directly rather than through loginState() so that method can be set
        // to PHONE as well.
        val brand = brandAuthDefaults(isKompaas = false)
        // The phone method is picked here; the brand decides whether phone login is offered.
        LoginContent(
            state = LoginScreenState(
                method = LoginMethod.PHONE,
                isPhoneLoginEnabled = brand.isPhoneLoginEnabled,
                isEsiaAvailable = brand.isEsiaAvailable,
            ),
            actions = LoginActions(),
            versionLabel = VERSION_LABEL,
        )
    },
    shot(AREA, "auth-login-error") {
        // errorText takes a string resource reference rather than literal text.
        LoginContent(
            state = loginState().copy(
                value = "usuario@correo.example",
                errorText = Res.string.superapp_auth_error_user_not_found,
                isContinueEnabled = true,
            ),
            actions = LoginActions(),
            versionLabel = VERSION_LABEL,
        )
    },
    shot(AREA, "auth-login-loading") {
        // This is the same state as auth-login-filled plus isLoading, so the two shots differ only
        // in the loading state.
        LoginContent(
            state = loginState().copy(value = "usuario@correo.example", isContinueEnabled = true, isLoading = true),
            actions = LoginActions(),
            versionLabel = VERSION_LABEL,
        )
    },
    shot(AREA, "auth-password-empty") {
        // The password step with nothing typed yet.
        PasswordContent(state = PasswordScreenState(), actions = PasswordActions(), autoFocus = false)
    },
    shot(AREA, "auth-password-error") {
        // The sample value and the incorrect-password resource are shown together with an enabled
        // continue button.
        PasswordContent(
            state = PasswordScreenState(
                value = "abcdef123456",
                errorText = Res.string.superapp_auth_error_incorrect_password,
                isContinueEnabled = true,
            ),
            actions = PasswordActions(),
            autoFocus = false,
        )
    },
    shot(AREA, "auth-otp-sent") {
        // The code has just been sent: the field is empty and the resend countdown runs.
        OtpContent(state = OtpScreenState(resendSecondsLeft = 42), actions = OtpActions(), autoFocus = false)
    },
    shot(AREA, "auth-otp-error") {
        // A four-digit code with isError set, and the resend countdown left at its default.
        OtpContent(state = OtpScreenState(code = "4839", isError = true), actions = OtpActions(), autoFocus = false)
    },
    shot(AREA, "auth-otp-totp") {
        // Both flags are needed: one offers TOTP and the other switches the screen into TOTP mode.
        OtpContent(
            state = OtpScreenState(isTotpAvailable = true, isTotpMode = true),
            actions = OtpActions(),
            autoFocus = false,
        )
    },
    shot(AREA, "auth-splash") {
        // Retry is hidden, and the empty callback only satisfies the parameter.
        SplashContent(shouldShowAuthRetry = false, onAuthRetry = {})
    },
    shot(AREA, "auth-splash-error") {
        // Same callback as auth-splash; only the retry button differs.
        SplashContent(shouldShowAuthRetry = true, onAuthRetry = {})
    },
)
