/*
 * Screen state whose fields all default to null; BetaWarningVM starts from these defaults and
 * never updates them.
 */
package com.norravan.softphone.kmp.presentation.screens.betaWarning

import com.norravan.softphone.kmp.presentation.ToastNotificationTypes

data class BetaWarningVMState(
    val isAndroidGo: Boolean? = null,
    val isBetaWarningAccept: Boolean? = null,
    val isAuth: Boolean? = null,
    val toastNotificationType: ToastNotificationTypes? = null,
)
