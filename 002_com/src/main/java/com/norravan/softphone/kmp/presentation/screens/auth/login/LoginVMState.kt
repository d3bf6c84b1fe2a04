/*
 * Immutable snapshot of the login screen: loading status, auth, form and biometric sub-states,
 * feature flags, and an optional credential error and toast, all defaulted so LoginVMState() is a
 * valid start.
 */
package com.norravan.softphone.kmp.presentation.screens.auth.login

import com.norravan.softphone.core.enums.LoadingStates
import com.norravan.softphone.kmp.presentation.ToastNotificationTypes

data class LoginVMState(
    val loadingStates: LoadingStates = LoadingStates.DEFAULT,
    val authState: AuthState = AuthState(),
    val formState: FormState = FormState(),
    val biometricState: BiometricState = BiometricState(),
    val isEsiaEnable: Boolean = false,
    val isNewYear: Boolean = false,
    val isQrLoginEnabled: Boolean = false,
    val passwordOrLoginError: PasswordOrLoginErrors? = null,
    val toastNotification: ToastNotificationTypes? = null,
)
