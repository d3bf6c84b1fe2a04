package com.norravan.softphone.kmp.presentation.screens.auth.superapp

import com.norravan.softphone.core.enums.LoadingStates
import com.norravan.softphone.core.model.auth.AuthMethods
import com.norravan.softphone.kmp.presentation.screens.auth.login.LoginTypes
import com.norravan.softphone.kmp.presentation.screens.auth.login.LoginVMState
import com.norravan.softphone.kmp.presentation.screens.auth.login.PasswordOrLoginErrors
import com.norravan.softphone.kmp.presentation.screens.auth.login.Stages
import com.norravan.softphone.kmp.presentation.screens.auth.login.TfaInputMode

import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.superapp_auth_error_incorrect_code
import torbeto.composeapp.generated.resources.superapp_auth_error_incorrect_password
import torbeto.composeapp.generated.resources.superapp_auth_error_password_reset_after_leak
import torbeto.composeapp.generated.resources.superapp_auth_error_user_not_found

import org.jetbrains.compose.resources.StringResource

/**
 * Mapping of the legacy [LoginVMState] into the state the super-app screens render. Kept in one place
 * so the render code only ever sees the small `*ScreenState` models.
 */

/** True while the current step's request is in flight. */
internal fun LoginVMState.isBusy(): Boolean = loadingStates == LoadingStates.LOADING

/** The current auth step (derived; see [AuthStep]). */
internal fun LoginVMState.authStep(): AuthStep = when (authState.loginStage) {
    Stages.LOGIN -> AuthStep.LOGIN
    // The OTP auth method reuses the password stage for a one-time code, so that stage renders as
    // the code step.
    Stages.PASSWORD -> if (authState.authMethod == AuthMethods.OTP) AuthStep.CODE else AuthStep.PASSWORD
    Stages.TFA -> AuthStep.CODE
}

/** The chosen login method, read off the shared [LoginTypes] selector (no new state). */
internal fun LoginVMState.loginMethod(): LoginMethod =
    if (authState.loginType == LoginTypes.PHONE) LoginMethod.PHONE else LoginMethod.EMAIL

/** Toggling to the other login method. */
internal fun LoginTypes.toggled(): LoginTypes =
    if (this == LoginTypes.EMAIL) LoginTypes.PHONE else LoginTypes.EMAIL

/**
 * The inline error the current step should render, or null. A single [PasswordOrLoginErrors] collapsed
 * to a per-step actionable [AuthErrorKind]: e.g. "incorrect password" only surfaces on the password
 * step, "incorrect code" only on the code step — a stale error never bleeds onto another step.
 */
internal fun LoginVMState.errorKind(): AuthErrorKind? {
    val step = authStep()
    return when (passwordOrLoginError) {
        // A user-not-found error is dropped once the flow has left the login step.
        PasswordOrLoginErrors.INCORECT_LOGIN -> if (step == AuthStep.LOGIN) AuthErrorKind.USER_NOT_FOUND else null
        PasswordOrLoginErrors.INCORECT_PASSWORD -> when (step) {
            AuthStep.PASSWORD -> AuthErrorKind.INCORRECT_PASSWORD
            // The code is typed into the password field, so a wrong code arrives as an incorrect
            // password and is shown as an incorrect code here.
            AuthStep.CODE -> AuthErrorKind.INCORRECT_CODE
            AuthStep.LOGIN -> null
        }
        // Only relevant on the password step.
        PasswordOrLoginErrors.PASSWORD_PWNED_RESET ->
            if (step == AuthStep.PASSWORD) AuthErrorKind.PASSWORD_RESET_AFTER_LEAK else null
        null -> null
    }
}

/** String resource for an [AuthErrorKind] — protocol vocabulary stays out of the view. */
internal fun AuthErrorKind.text(): StringResource = when (this) {
    AuthErrorKind.USER_NOT_FOUND -> Res.string.superapp_auth_error_user_not_found
    AuthErrorKind.INCORRECT_PASSWORD -> Res.string.superapp_auth_error_incorrect_password
    AuthErrorKind.INCORRECT_CODE -> Res.string.superapp_auth_error_incorrect_code
    AuthErrorKind.PASSWORD_RESET_AFTER_LEAK -> Res.string.superapp_auth_error_password_reset_after_leak
}

/**
 * Loading shows only on the login step, so a request made on a later step never spins this screen.
 */
internal fun LoginVMState.toLoginScreenState(
    profile: AuthBrandProfile,
    isEsiaEnabledRemotely: Boolean,
    isQrAvailable: Boolean,
): LoginScreenState {
    val method = loginMethod()
    return LoginScreenState(
        method = method,
        value = formState.login,
        errorText = errorKind()?.text(),
        isContinueEnabled = AuthInputRules.isLoginValid(method, formState.login, profile.phoneRule),
        isLoading = authStep() == AuthStep.LOGIN && isBusy(),
        isPhoneLoginEnabled = profile.isPhoneLoginEnabled,
        // Both the build flag (carried in the profile) and the remote flag must be on.
        isEsiaAvailable = profile.isEsiaAvailable && isEsiaEnabledRemotely,
        // Whether a QR client is actually present is decided by the call site.
        isQrAvailable = isQrAvailable,
    )
}

/**
 * Any non-empty password enables continue; no other format rule applies here.
 */
internal fun LoginVMState.toPasswordScreenState(): PasswordScreenState = PasswordScreenState(
    value = formState.password,
    errorText = errorKind()?.text(),
    isContinueEnabled = formState.password.isNotEmpty(),
    isLoading = authStep() == AuthStep.PASSWORD && isBusy(),
    isPasswordResetAvailable = authState.isPasswordResetAvailable(),
)

/**
 * Outside the code step the countdown is forced to 0 and loading is off, so state left over from
 * another step never shows here.
 */
internal fun LoginVMState.toOtpScreenState(resendSecondsLeft: Int, resendsLeft: Int): OtpScreenState {
    val step = authStep()
    val isCode = step == AuthStep.CODE
    // This reads the stage rather than the step, because an OTP login at the password stage is
    // also the code step but never offers the authenticator switch.
    val isTfa = authState.loginStage == Stages.TFA
    val totpAvailable = isTfa && authState.isTotpEnabled()
    val totpMode = isTfa && authState.tfaInputMode == TfaInputMode.TOTP
    // The code shares formState.password with the password screen, so switching steps carries
    // whatever was typed.
    return OtpScreenState(
        code = formState.password,
        isError = isCode && errorKind() == AuthErrorKind.INCORRECT_CODE,
        resendSecondsLeft = if (isCode) resendSecondsLeft else 0,
        isLoading = isCode && isBusy(),
        isResendAvailable = resendsLeft > 0,
        isTotpAvailable = totpAvailable,
        isTotpMode = totpMode,
        // Offered on the code step when password reset is available, but not in authenticator mode.
        isPermanentPasswordAvailable = isCode && !totpMode && authState.isPasswordResetAvailable(),
    )
}

/** Resend is possible when it is offered and a request is not already in flight. */
internal fun canResendCode(state: OtpScreenState): Boolean = state.isResendOffered && !state.isLoading
