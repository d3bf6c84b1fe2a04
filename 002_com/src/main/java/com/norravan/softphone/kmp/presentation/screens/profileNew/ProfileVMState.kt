/*
 * Holds the profile screen's state as one immutable data class in which every field has a default,
 * so a no-argument instance is a blank starting state. It groups loading and init flags, one-shot
 * result flags, auth data with the user's contragent and contract, phone and toast values, and
 * TOTP sheet data with its QR bitmap. Two derived checks pass the contragent user's email to
 * AuthInfo helpers.
 */
package com.norravan.softphone.kmp.presentation.screens.profileNew

import androidx.compose.ui.graphics.ImageBitmap
import com.norravan.softphone.core.enums.FetchingDataState
import com.norravan.softphone.core.enums.InitStates
import com.norravan.softphone.core.enums.LoadingStates
import com.norravan.softphone.core.model.auth.AuthInfo
import com.norravan.softphone.core.model.auth.canManageTwoFactorChannels
import com.norravan.softphone.core.model.auth.isLoginModeSelfManaged
import com.norravan.softphone.core.model.contract.Contract
import com.norravan.softphone.core.model.userContragent.UserContragent
import com.norravan.softphone.kmp.presentation.ToastNotificationTypes

data class ProfileVMState(
    val loadingState: LoadingStates = LoadingStates.DEFAULT,
    val phoneUpdateLoadingState: LoadingStates = LoadingStates.DEFAULT,

    val initState: InitStates = InitStates.DEFAULT,

    val profileEventState: ProfileEventState = ProfileEventState.NONE,

    val emailWasUpdate: Boolean = false,
    val changePhoneRequestWasSend: Boolean = false,
    val passwordCallWasUpdated: Boolean = false,
    val phoneWasUpdate: Boolean = false,

    val isMcnPhone: Boolean = false,
    val isAuthStatusChanged: Boolean = false,

    val authInfo: AuthInfo = AuthInfo(),
    val userContragent: UserContragent? = null,
    val currentContract: Contract? = null,

    val phoneNumber: String = "",
    val toastNotification: ToastNotificationTypes? = null,

    val isTotpSheetVisible: Boolean = false,
    val toptSecret: String? = null,
    val totpQrCodeUrl: String? = null,
    val qrCodeBitmap: ImageBitmap? = null,

    val commonFetchingDataState: FetchingDataState = FetchingDataState.DEFAULT,
) {
    /**
     * The email is null when userContragent or its user is null, and that null is passed to the
     * helper unchanged.
     */
    fun isLoginModeSelfManaged(): Boolean = authInfo.isLoginModeSelfManaged(userContragent?.user?.email)
    /**
     * Getter with no backing field, so it is recomputed from this instance's authInfo and
     * userContragent on each read.
     */
    val canManageTwoFactorChannels: Boolean
        get() = authInfo.canManageTwoFactorChannels(userContragent?.user?.email)
}
