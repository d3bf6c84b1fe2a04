/*
 * Immutable splash screen state where every field has a default, so SplashVMState() builds the
 * starting state.
 */
package com.norravan.softphone.kmp.presentation.screens.splash

import com.norravan.softphone.core.model.app.StartAppModes
import com.norravan.softphone.core.model.auth.AuthStates
import com.norravan.softphone.core.service.update.UpdateStates
import com.norravan.softphone.kmp.presentation.ToastNotificationTypes

/**
 * A non-null authCheckFailure is what shouldShowAuthRetry reads as a failed auth check, and a null
 * toastNotification means no toast is set.
 */
data class SplashVMState(
    val authState: AuthStates = AuthStates.DEFAULT,
    val updateState: UpdateStates = UpdateStates.DEFAULT,
    val isBetaWarning: Boolean = false,
    val isSuperAppEnabled: Boolean = false,
    val defaultStartApp: StartAppModes = StartAppModes.SOFTPHONE,
    val isDefaultStartAppSelectionPending: Boolean = false,
    val toastNotification: ToastNotificationTypes? = null,
    val shouldNavigateToOperatorSoftphone: Boolean = false,
    val authCheckFailure: Throwable? = null,
)
