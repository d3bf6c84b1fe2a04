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

    val splashDefault: @Composable () -> Unit = { SplashContent(shouldShowAuthRetry = true, onAuthRetry = {}) }

    val splashLoading: @Composable () -> Unit = { SplashContent(shouldShowAuthRetry = false, onAuthRetry = {}) }

    /**
     * Each login lambda starts from a fresh loginState() and uses copy() to change only the fields
     * under test, so editing that base state changes every login screenshot.
     */
    val loginDefault: @Composable () -> Unit = { LoginContent(state = loginState(), actions = LoginActions(), versionLabel = "26.11.11 (1234)") }

    val loginWithEmail: @Composable () -> Unit = { LoginContent(state = loginState().copy(value = "alex.sample@company.example", isContinueEnabled = true), actions = LoginActions(), versionLabel = "26.11.11 (1234)") }

    /**
     * versionLabel is not passed here, unlike the two lambdas above, so LoginContent's default
     * applies; that is the only difference from loginWithEmail.
     */
    val loginWithPassword: @Composable () -> Unit = { LoginContent(state = loginState().copy(value = "alex.sample@company.example", isContinueEnabled = true), actions = LoginActions()) }

    /**
     * value holds bare digits with method = PHONE, so this shows how PHONE mode renders a raw
     * number.
     */
    val loginPhone: @Composable () -> Unit = { LoginContent(state = loginState().copy(method = LoginMethod.PHONE, value = "79161234567", isContinueEnabled = true), actions = LoginActions()) }

    /**
     * isContinueEnabled is not set, so it keeps loginState()'s value alongside the user-not-found error.
     */
    val loginUserNotFound: @Composable () -> Unit = { LoginContent(state = loginState().copy(value = "nobody@example.com", errorText = Res.string.superapp_auth_error_user_not_found), actions = LoginActions()) }

    val passwordEmpty: @Composable () -> Unit = { PasswordContent(state = PasswordScreenState(), actions = PasswordActions()) }

    /**
     * The error is set along with isContinueEnabled = true, so the shot shows the incorrect-password
     * message while submit stays enabled.
     */
    val passwordIncorrect: @Composable () -> Unit = { PasswordContent(state = PasswordScreenState(value = "secret-password", errorText = Res.string.superapp_auth_error_incorrect_password, isContinueEnabled = true), actions = PasswordActions()) }

    val otpEmpty: @Composable () -> Unit = { OtpContent(state = OtpScreenState(code = "12", resendSecondsLeft = 42), actions = OtpActions()) }

    val otpFilled: @Composable () -> Unit = { OtpContent(state = OtpScreenState(code = "1234", isError = true), actions = OtpActions()) }

    val otpPartial: @Composable () -> Unit = { OtpContent(state = OtpScreenState(code = "123", isError = true), actions = OtpActions()) }
}
