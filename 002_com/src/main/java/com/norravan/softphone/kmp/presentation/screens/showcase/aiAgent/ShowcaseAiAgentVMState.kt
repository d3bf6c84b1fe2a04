/*
 * Immutable UI state for the AI agent showcase screen. It holds account, tariffs, cart and status
 * flags, and derives purchase affordability from the cart total and the account's funds.
 */
package com.norravan.softphone.kmp.presentation.screens.showcase.aiAgent

import com.norravan.softphone.core.enums.InitStates
import com.norravan.softphone.core.enums.LoadingStates
import com.norravan.softphone.core.model.account.Account
import com.norravan.softphone.core.model.showcase.Cart
import com.norravan.softphone.core.model.showcase.TariffShowcase
import com.norravan.softphone.core.utils.CommonUtils
import com.norravan.softphone.core.utils.toDecimal
import com.norravan.softphone.kmp.presentation.ToastNotificationTypes
import com.norravan.softphone.kmp.presentation.screens.showcase.PurchaseStatuses

import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf

/**
 * Every field has a default, so an empty instance describes no account, no cart and no tariffs.
 */
data class ShowcaseAiAgentVMState(
    val loadingStates: LoadingStates = LoadingStates.DEFAULT,
    val initStates: InitStates = InitStates.DEFAULT,
    val currentAccount: Account? = null,
    val tariffs: ImmutableList<TariffShowcase> = persistentListOf(),
    val selectedTariff: TariffShowcase? = null,
    val cart: Cart? = null,
    val purchaseStatus: PurchaseStatuses = PurchaseStatuses.DEFAULT,
    val toastNotification: ToastNotificationTypes? = null,
    val isCartPreparing: Boolean = false,
) {
    /**
     * Abonent plus connection price, or 0.0 with no cart.
     */
    val totalCartPrice: Double
        get() = cart?.let {
            it.totalAbonentPrice + it.totalConnectionPrice
        } ?: 0.0

    // Balance plus credit limit of the current account
    val availableBalance: Double
        get() = currentAccount?.let {
            (it.balance?.toDouble() ?: 0.0) + (it.credit?.toDouble() ?: 0.0)
        } ?: 0.0

    /**
     * Example: cart 300 + 200 = 500, balance 350 and credit 100 give 450, so true. With no cart
     * and a negative balance it is also true.
     */
    val needsTopUp: Boolean
        get() = totalCartPrice > availableBalance

    /**
     * Shortfall in the example above is 500 - 450 = 50; zero whenever funds cover the total.
     */
    val missingAmount: Double
        get() = if (needsTopUp) totalCartPrice - availableBalance else 0.0

    /**
     * Uses an empty currency code when there is no account or currency.
     */
    val currencySymbol: String
        get() = CommonUtils.getCurrencySymbol(currentAccount?.currency ?: "")

    val formattedTotalCartPrice: String
        get() = totalCartPrice.toDecimal()

    val formattedMissingAmount: String
        get() = missingAmount.toDecimal()
}
