/*
 * Declares every event the login view model can receive. These cover authorization, confirming or
 * resending codes, switching between TOTP and standard code input, biometric setup and login,
 * resets, and field updates that carry entered values. Being sealed, the class lets a `when` over
 * these events be checked for exhaustiveness.
 */
package com.norravan.softphone.kmp.presentation.screens.auth.login

sealed class LoginVMEvent {
    data object Authorization : LoginVMEvent()
    data object ResetPasswordOrLoginError : LoginVMEvent()

    data object Confirm : LoginVMEvent()
    data object ResetPassword : LoginVMEvent()

    data object ResendCode : LoginVMEvent()
    data object GoBack : LoginVMEvent()

    data object SwitchToTotpInput : LoginVMEvent()
    data object SwitchToStandardCodeInput : LoginVMEvent()
    data class ChangeLoginType(val authType: LoginTypes) : LoginVMEvent()

    /**
     * The activity is typed as Any?, so this event names no platform type and may carry null.
     */
    data class InitBiometric(val activity: Any?) : LoginVMEvent()
    data object LoginWithBiometric : LoginVMEvent()
    data object ResetToastNotification : LoginVMEvent()
    data object ResetState : LoginVMEvent()

    data class UpdateLogin(val login: String) : LoginVMEvent()
    data class UpdatePassword(val password: String) : LoginVMEvent()
    data class UpdateValidationError(val error: Boolean) : LoginVMEvent()

    data class HandleQRCode(val qrCodeString: String?) : LoginVMEvent()
}
