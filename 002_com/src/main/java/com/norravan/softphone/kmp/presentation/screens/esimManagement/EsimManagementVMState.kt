/*
 * Holds the eSIM management screen's state as one immutable value: loading and init phases, the
 * cards with their tariff periods and selection, the current account, a pending toast, an
 * activation QR bitmap and two flags. It derives the spendable balance from the account.
 */
package com.norravan.softphone.kmp.presentation.screens.esimManagement

import androidx.compose.ui.graphics.ImageBitmap

import com.norravan.softphone.core.enums.InitStates
import com.norravan.softphone.core.enums.LoadingStates
import com.norravan.softphone.core.model.account.Account
import com.norravan.softphone.core.model.simCard.EsimCard
import com.norravan.softphone.core.model.simCard.StatTariffPeriod
import com.norravan.softphone.kmp.presentation.ToastNotificationTypes

import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf

data class EsimManagementVMState(
    val loadingState: LoadingStates = LoadingStates.DEFAULT,
    val initState: InitStates = InitStates.DEFAULT,
    val esimCards: List<EsimCard> = emptyList(),
    val statTariffPeriods: ImmutableList<StatTariffPeriod> = persistentListOf(),
    val selectedEsimCard: EsimCard? = null,
    val currentAccount: Account? = null,
    val toastNotification: ToastNotificationTypes? = null,
    val qrCodeBitmap: ImageBitmap? = null,
    val isActivating: Boolean = false,
    val isEsimApiAvailable: Boolean = false,
) {
    /** Balance plus credit of the current account; unparsable or missing values count as 0. */
    val availableBalance: Double
        get() {
            // With no account the balance is 0.0, so callers never see null.
            val account = currentAccount ?: return 0.0
            val base = account.balance?.toDoubleOrNull() ?: 0.0
            val credit = account.credit?.toDoubleOrNull() ?: 0.0
            // Example: balance "12.5" and credit "abc" give 12.5 + 0.0 = 12.5.
            return base + credit
        }
}
