/*
 * Immutable screen state with a loading stage that starts at DEFAULT, plus success, completion and
 * dark-theme flags that all start false.
 */
package com.norravan.softphone.kmp.presentation.screens.qrAuth

import com.norravan.softphone.core.enums.LoadingStates

data class QrAuthConfirmVMState(
    val loadingState: LoadingStates = LoadingStates.DEFAULT,

    val isSuccess: Boolean = false,
    val isCompleted: Boolean = false,
    val isDarkTheme: Boolean = false
)
