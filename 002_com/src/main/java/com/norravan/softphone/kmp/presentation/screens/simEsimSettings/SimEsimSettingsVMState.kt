/*
 * Holds one snapshot of the screen: loading and init progress, the fetched card DIDs, and an
 * optional toast, with each field starting from its default.
 */
package com.norravan.softphone.kmp.presentation.screens.simEsimSettings

import com.norravan.softphone.core.enums.InitStates
import com.norravan.softphone.core.enums.LoadingStates
import com.norravan.softphone.core.model.simCard.SimCardDid
import com.norravan.softphone.kmp.presentation.ToastNotificationTypes

data class SimEsimSettingsVMState(
    val loadingState: LoadingStates = LoadingStates.DEFAULT,
    val initState: InitStates = InitStates.DEFAULT,
    val simCardDids: List<SimCardDid> = emptyList(),
    val isEsimAddingEnabled: Boolean = false,
    val toastNotification: ToastNotificationTypes? = null
)
