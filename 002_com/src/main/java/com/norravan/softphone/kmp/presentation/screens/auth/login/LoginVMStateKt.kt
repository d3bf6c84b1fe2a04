/*
 * Pure transition for changing the login method; it returns either this same instance or a copy.
 */
@file:JvmName("LoginVMStateKt")

package com.norravan.softphone.kmp.presentation.screens.auth.login

import com.norravan.softphone.core.enums.LoadingStates

fun LoginVMState.switchLoginMethod(type: LoginTypes, phoneEnabled: Boolean): LoginVMState {
    // Ignored while loading, after authentication or past the LOGIN stage, so later steps stay
    // undisturbed.
    if (loadingStates == LoadingStates.LOADING || authState.isAuthenticated || authState.loginStage != Stages.LOGIN) {
        return this
    }
    if (type == LoginTypes.PHONE && !phoneEnabled) {
        return this
    }
    // A fresh FormState drops input typed for the previous method.
    return copy(
        authState = authState.copy(loginType = type),
        formState = FormState(validationError = false),
        passwordOrLoginError = null,
        toastNotification = null,
    )
}
