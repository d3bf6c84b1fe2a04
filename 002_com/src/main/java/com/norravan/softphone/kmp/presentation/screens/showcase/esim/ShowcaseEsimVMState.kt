/*
 * Holds the eSIM showcase screen's immutable state. Cart total, spendable funds, shortfall and
 * currency are recomputed from cart and account on every read instead of being stored, so copying
 * the state with a new cart or account keeps them consistent.
 */
package com.norravan.softphone.kmp.presentation.screens.showcase.esim

import com.norravan.softphone.core.enums.InitStates
import com.norravan.softphone.core.enums.LoadingStates
import com.norravan.softphone.core.model.account.Account
import com.norravan.softphone.core.model.app.Languages
import com.norravan.softphone.core.model.showcase.Cart
import com.norravan.softphone.core.model.showcase.TariffShowcase
import com.norravan.softphone.core.utils.CommonUtils
import com.norravan.softphone.core.utils.toDecimal
import com.norravan.softphone.kmp.presentation.screens.showcase.PurchaseStatuses

data class ShowcaseEsimVMState(
    val loadingStates: LoadingStates = LoadingStates.DEFAULT,
    val initStates: InitStates = InitStates.DEFAULT,
    val catalogData: EsimCatalogData = EsimCatalogData(),
    val selection: EsimSelectionState = EsimSelectionState(),
    val isCartPreparing: Boolean = false,
    val purchaseStatus: PurchaseStatuses = PurchaseStatuses.DEFAULT,
    val currentShowcaseCountryCodeId: Int? = null,
    val cart: Cart? = null,
    val currentAccount: Account? = null,
    val currentLanguage: Languages? = null,
) {
    // Вычисляемые свойства (Getters)
    val totalCartPrice: Double get() = cart?.let { it.totalAbonentPrice + it.totalConnectionPrice } ?: 0.0

    /**
     * Spendable funds are balance plus credit, and a missing account, balance or credit counts as
     * zero; for example, balance 10 and credit 5 give 15.
     */
    val availableBalance: Double get() = currentAccount?.let {
        val balance = it.balance?.toDouble() ?: 0.0
        val credit = it.credit?.toDouble() ?: 0.0
        balance + credit
    } ?: 0.0

    /**
     * A top-up is needed only when the cart total strictly exceeds funds; with no cart the total
     * is 0.0, so this is false.
     */
    val needsTopUp: Boolean get() = totalCartPrice > availableBalance

    /**
     * The shortfall is never negative: a cart of 20 against funds of 15 gives 5, and any covered
     * cart gives 0.0.
     */
    val missingAmount: Double get() = if (needsTopUp) totalCartPrice - availableBalance else 0.0

    /**
     * A null currency is passed to the lookup as an empty string.
     */
    val currencySymbol: String get() = CommonUtils.getCurrencySymbol(currentAccount?.currency.orEmpty())

    val formattedTotalCartPrice: String get() = totalCartPrice.toDecimal()

    val formattedMissingAmount: String get() = missingAmount.toDecimal()

    // Tariffs whose name contains the selected country's best subscription come first
    val sortedEsimTariffs: List<TariffShowcase> get() = catalogData.esimTariffs.sortedByDescending { tariff ->
        selection.countryWithBestSubscription?.subscriptionName?.let { tariff.name.contains(it, true) } ?: false
    }

}
