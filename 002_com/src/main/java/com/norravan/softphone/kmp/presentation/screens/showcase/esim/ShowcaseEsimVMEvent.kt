/*
 * The eSIM showcase screen's view-model inputs form a sealed hierarchy, so a `when` over them can
 * be checked for exhaustiveness. Only country and tariff selection carry data.
 */
package com.norravan.softphone.kmp.presentation.screens.showcase.esim

import com.norravan.softphone.core.model.roamingCalc.CountryWithBestSubscription
import com.norravan.softphone.core.model.showcase.TariffShowcase

sealed class ShowcaseEsimVMEvent {
    data object Init : ShowcaseEsimVMEvent()
    data class SetCountry(val countryWithBestSubscription: CountryWithBestSubscription) : ShowcaseEsimVMEvent()
    data class SetTariff(val tariff: TariffShowcase) : ShowcaseEsimVMEvent()
    data object BuyEsim : ShowcaseEsimVMEvent()
    data object ResetCart : ShowcaseEsimVMEvent()
    data object ResetPurchaseStatus : ShowcaseEsimVMEvent()
    data object UpdateCart : ShowcaseEsimVMEvent()
}
