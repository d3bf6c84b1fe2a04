/*
 * Closed set of splash view-model inputs; only HandleUpdateResult carries data, an integer result
 * code.
 */
package com.norravan.softphone.kmp.presentation.screens.splash

sealed class SplashVMEvent {

    data object InitUpdate : SplashVMEvent()

    data class HandleUpdateResult(
        val resultCode: Int
    ) : SplashVMEvent()

    data object InitAuth : SplashVMEvent()

    data object ResetToastNotification : SplashVMEvent()

}
