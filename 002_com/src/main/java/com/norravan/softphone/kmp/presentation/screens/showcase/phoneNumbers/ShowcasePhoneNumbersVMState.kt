/*
 * Holds the immutable state of the phone-numbers showcase screen: loading and init status, catalog
 * and selection, cart and purchase status, account, shop country, progress flags and the delivery
 * form. The computed properties at the bottom are recalculated on every read from the cart and
 * account, so a copy with a new cart or account updates them with no extra bookkeeping. They
 * chain: cart total and available funds give the top-up check, then the shortfall, then its
 * formatted text.
 */
package com.norravan.softphone.kmp.presentation.screens.showcase.phoneNumbers

import com.norravan.softphone.core.enums.InitStates
import com.norravan.softphone.core.enums.LoadingStates
import com.norravan.softphone.core.model.account.Account
import com.norravan.softphone.core.model.account.ShopCountries
import com.norravan.softphone.core.model.contragent.ContragentInfo
import com.norravan.softphone.core.model.showcase.Cart
import com.norravan.softphone.core.utils.CommonUtils
import com.norravan.softphone.core.utils.toDecimal
import com.norravan.softphone.kmp.presentation.ToastNotificationTypes
import com.norravan.softphone.kmp.presentation.screens.showcase.DeliveryFormState
import com.norravan.softphone.kmp.presentation.screens.showcase.PurchaseStatuses

/**
 * State for Phone Numbers Showcase screen.
 */
data class ShowcasePhoneNumbersVMState(
    // Global loading/init state
    val loadingStates: LoadingStates = LoadingStates.DEFAULT,
    val initStates: InitStates = InitStates.DEFAULT,

    // Catalog data
    val catalogData: CatalogData = CatalogData(),

    // Selection state
    val selection: SelectionState = SelectionState(),

    // Cart state
    val cart: Cart? = null,
    val purchaseStatus: PurchaseStatuses = PurchaseStatuses.DEFAULT,
    val toastNotification: ToastNotificationTypes? = null,

    // Account
    val currentAccount: Account? = null,
    val contragentInfo: ContragentInfo? = null,

    // Shop country
    val shopCountry: ShopCountries? = null,

    // Cart preparation state
    val isCartPreparing: Boolean = false,

    // Loading more phone numbers
    val isLoadingMorePhoneNumbers: Boolean = false,

    // Delivery form state
    val deliveryFormState: DeliveryFormState = DeliveryFormState(),
) {
    // ===== Derived properties =====

    val totalCartPrice: Double
        get() = cart?.let { it.totalAbonentPrice + it.totalConnectionPrice } ?: 0.0

    /**
     * Funds are the account balance plus its credit. For example, a balance of 100 and credit of
     * 50 give 150. With no account the result is 0.0.
     */
    val availableBalance: Double
        get() = currentAccount?.let {
            // A missing balance or credit counts as zero, so the sum is never null.
            val balance = it.balance?.toDouble() ?: 0.0
            val credit = it.credit?.toDouble() ?: 0.0
            balance + credit
        } ?: 0.0

    /**
     * The comparison is strict, so a total equal to the available funds needs no top-up. With no
     * account, any positive cart total needs one.
     */
    val needsTopUp: Boolean
        get() = totalCartPrice > availableBalance

    /**
     * The shortfall is never negative. For example, a total of 200 against 150 available gives 50;
     * otherwise it is 0.0.
     */
    val missingAmount: Double
        get() = if (needsTopUp) totalCartPrice - availableBalance else 0.0

    val currencySymbol: String
        get() = CommonUtils.getCurrencySymbol(currentAccount?.currency ?: "")

    val formattedTotalCartPrice: String
        get() = totalCartPrice.toDecimal()

    val formattedMissingAmount: String
        get() = missingAmount.toDecimal()
}
