/*
 * Holds the SIM showcase screen's state as one immutable snapshot and works out the purchase
 * figures from it on each read. The cart total is compared with the account's available funds to
 * decide whether a top-up is needed and by how much. Both amounts are then formatted as decimal
 * strings, and the currency symbol is looked up from the account's currency.
 */
package com.norravan.softphone.kmp.presentation.screens.showcase.sim

import com.norravan.softphone.core.enums.InitStates
import com.norravan.softphone.core.enums.LoadingStates
import com.norravan.softphone.core.model.account.Account
import com.norravan.softphone.core.model.contragent.ContragentInfo
import com.norravan.softphone.core.model.showcase.Cart
import com.norravan.softphone.core.utils.CommonUtils
import com.norravan.softphone.core.utils.toDecimal
import com.norravan.softphone.kmp.presentation.ToastNotificationTypes
import com.norravan.softphone.kmp.presentation.screens.showcase.DeliveryFormState
import com.norravan.softphone.kmp.presentation.screens.showcase.PurchaseStatuses

data class ShowcaseSimVMState(
    val loadingStates: LoadingStates = LoadingStates.DEFAULT,
    val initStates: InitStates = InitStates.DEFAULT,
    val deliveryFormState: DeliveryFormState = DeliveryFormState(),
    val currentAccount: Account? = null,
    val contragentInfo: ContragentInfo? = null,
    val cart: Cart? = null,
    val purchaseStatus: PurchaseStatuses = PurchaseStatuses.DEFAULT,
    val toastNotification: ToastNotificationTypes? = null
) {

    /**
     * Adds the cart's subscriber price and connection price, and gives 0.0 when there is no cart.
     */
    val totalCartPrice: Double
        get() = cart?.let {
            it.totalAbonentPrice + it.totalConnectionPrice
        } ?: 0.0

    // Balance and credit come as strings and are parsed before summing
    // A null account, balance or credit each counts as 0.0; balance 100 with credit 50 gives
    // 150.0.
    val availableBalance: Double
        get() = currentAccount?.let {
            (it.balance?.toDouble() ?: 0.0) + (it.credit?.toDouble() ?: 0.0)
        } ?: 0.0

    /**
     * The comparison is strictly greater, so a price exactly equal to the available funds needs no
     * top-up.
     */
    val needsTopUp: Boolean
        get() = totalCartPrice > availableBalance

    /**
     * The needsTopUp guard keeps this from going negative: a price of 200 against funds of 150
     * gives 50.0, while funds of 250 give 0.0.
     */
    val missingAmount: Double
        get() = if (!needsTopUp) 0.0 else totalCartPrice - availableBalance

    /**
     * A missing account or currency passes an empty code to getCurrencySymbol.
     */
    val currencySymbol: String
        get() = CommonUtils.getCurrencySymbol(currentAccount?.currency ?: "")

    val formattedTotalCartPrice: String
        get() = totalCartPrice.toDecimal()

    val formattedMissingAmount: String
        get() = missingAmount.toDecimal()
}
