package com.norravan.softphone.kmp.presentation.screens.more

import com.norravan.softphone.core.enums.LoadingStates
import com.norravan.softphone.core.model.account.Account
import com.norravan.softphone.core.model.contract.Contract
import com.norravan.softphone.core.model.userContragent.UserContragent
import com.norravan.softphone.kmp.presentation.ToastNotificationTypes

/**
 * State экрана "Ещё".
 */
data class MoreVMState(
    val loadingState: LoadingStates = LoadingStates.DEFAULT,
    val currentAccount: Account? = null,
    val currentContract: Contract? = null,
    val userContragent: UserContragent? = null,
    val toastNotification: ToastNotificationTypes? = null,
    val qrAuthToken: String? = null,
    val isRoamingCalcEnabled: Boolean = false,
    val isQrAuthEnabled: Boolean = false,
    val isManualSipEnabled: Boolean = false,
    val isSuperAppEnabled: Boolean = false,
    val isConferenceEnabled: Boolean = false,
)
