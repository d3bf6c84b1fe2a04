package com.norravan.superapp.screenshots

import androidx.compose.runtime.Composable
import com.norravan.softphone.kmp.presentation.screens.auth.superapp.LoginActions
import com.norravan.softphone.kmp.presentation.screens.auth.superapp.LoginContent
import com.norravan.softphone.kmp.presentation.screens.auth.superapp.LoginMethod
import com.norravan.softphone.kmp.presentation.screens.auth.superapp.OtpActions
import com.norravan.softphone.kmp.presentation.screens.auth.superapp.OtpContent
import com.norravan.softphone.kmp.presentation.screens.auth.superapp.OtpScreenState
import com.norravan.softphone.kmp.presentation.screens.auth.superapp.PasswordActions
import com.norravan.softphone.kmp.presentation.screens.auth.superapp.PasswordContent
import com.norravan.softphone.kmp.presentation.screens.auth.superapp.PasswordScreenState
import com.norravan.softphone.kmp.presentation.screens.auth.superapp.SplashContent
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.superapp_auth_error_incorrect_password
import torbeto.composeapp.generated.resources.superapp_auth_error_user_not_found

/**
 * `@Composable` lambdas that render the auth screens (splash, login, password, OTP)
 * with fixed states and no-op actions, for screenshots.
 */
internal object ShotsAuthComposableSingletons {

    val splashDefault: @Composable () -> Unit = { SplashContent(isLoading = false, onLoginClick = {}) }

    val splashLoading: @Composable () -> Unit = { SplashContent(isLoading = true, onLoginClick = {}) }

    /**
     * Each login lambda starts from a fresh loginState() and uses copy() to change only the fields
     * under test, so editing that base state changes every login screenshot.
     */
    val loginDefault: @Composable () -> Unit = { LoginContent(state = loginState(), actions = LoginActions(), appVersion = "26.11.11 (1234)") }

    val loginWithEmail: @Composable () -> Unit = { LoginContent(state = loginState().copy(login = "alex.sample@company.example", canSubmit = true), actions = LoginActions(), appVersion = "26.11.11 (1234)") }

    /**
     * appVersion is not passed here, unlike the two lambdas above, so LoginContent's default
     * applies. isPasswordAccount = true is the only difference from loginWithEmail.
     */
    val loginWithPassword: @Composable () -> Unit = { LoginContent(state = loginState().copy(login = "alex.sample@company.example", canSubmit = true, isPasswordAccount = true), actions = LoginActions()) }

    /**
     * login holds bare digits with method = PHONE, so this shows how PHONE mode renders a raw
     * number.
     */
    val loginPhone: @Composable () -> Unit = { LoginContent(state = loginState().copy(method = LoginMethod.PHONE, login = "79161234567", canSubmit = true), actions = LoginActions()) }

    /**
     * canSubmit is not set, so it keeps loginState()'s value alongside the user-not-found error.
     */
    val loginUserNotFound: @Composable () -> Unit = { LoginContent(state = loginState().copy(login = "nobody@example.com", loginError = Res.string.superapp_auth_error_user_not_found), actions = LoginActions()) }

    val passwordEmpty: @Composable () -> Unit = { PasswordContent(state = PasswordScreenState(), actions = PasswordActions(), isLoading = false) }

    /**
     * The error is set along with canSubmit = true, so the shot shows the incorrect-password
     * message while submit stays enabled.
     */
    val passwordIncorrect: @Composable () -> Unit = { PasswordContent(state = PasswordScreenState(value = "secret-password", error = Res.string.superapp_auth_error_incorrect_password, canSubmit = true), actions = PasswordActions(), isLoading = false) }

    val otpEmpty: @Composable () -> Unit = { OtpContent(state = OtpScreenState(value = "12", seconds = 42, isBlockScreen = true), actions = OtpActions(), isLoading = false) }

    val otpFilled: @Composable () -> Unit = { OtpContent(state = OtpScreenState(value = "1234", confirmActive = true, error = true), actions = OtpActions(), isLoading = false) }

    val otpPartial: @Composable () -> Unit = { OtpContent(state = OtpScreenState(value = "123", error = true, confirmVisible = true), actions = OtpActions(), isLoading = false) }
}
