package com.norravan.softphone.kmp.di.modules

import com.norravan.softphone.core.repository.AppRepository
import com.norravan.softphone.core.repository.ContactsRepository
import com.norravan.softphone.core.repository.PaymentRepository
import com.norravan.softphone.core.repository.RoamingCalcRepository
import com.norravan.softphone.core.repository.ShowcaseRepository
import com.norravan.softphone.core.repository.SipRepository
import com.norravan.softphone.core.service.sip.SipManager
import com.norravan.softphone.core.useCase.payment.GetPaymentMethodsUseCase
import com.norravan.softphone.core.useCase.roamingCalc.GetBestSubscriptionsUseCase
import com.norravan.softphone.core.useCase.roamingCalc.GetCountrieUseCase
import com.norravan.softphone.core.useCase.roamingCalc.GetRoamingPricesUseCase
import com.norravan.softphone.core.useCase.services.GetConnectedServicesUseCase
import com.norravan.softphone.core.useCase.services.GetConnectedSubscriptionsUseCase
import com.norravan.softphone.core.useCase.showcase.AddItemToCartUseCase
import com.norravan.softphone.core.useCase.showcase.AddItemsToCartUseCase
import com.norravan.softphone.core.useCase.showcase.BuyUseCase
import com.norravan.softphone.core.useCase.showcase.GetCartUseCase
import com.norravan.softphone.core.useCase.showcase.GetCitiesUseCase
import com.norravan.softphone.core.useCase.showcase.GetCountriesUseCase
import com.norravan.softphone.core.useCase.showcase.GetShowcasePhoneNumbersUseCase
import com.norravan.softphone.core.useCase.showcase.GetTariffsForSimShowcaseUseCase
import com.norravan.softphone.core.useCase.showcase.GetTariffsShowcaseUseCase
import com.norravan.softphone.core.useCase.showcase.ResetCartUseCase
import com.norravan.softphone.core.useCase.sip.AnswerCallUseCase
import com.norravan.softphone.core.useCase.sip.ChangeAudioRouteInSipCoreUseCase
import com.norravan.softphone.core.useCase.sip.DeclineCallUseCase
import com.norravan.softphone.core.useCase.sip.DeleteCallLogsUseCase
import com.norravan.softphone.core.useCase.sip.GetAvailableAudioUnitsUseCase
import com.norravan.softphone.core.useCase.sip.GetCallLogsUseCase
import com.norravan.softphone.core.useCase.sip.GetCallsUseCase
import com.norravan.softphone.core.useCase.sip.GetCurrentSipCallUseCase
import com.norravan.softphone.core.useCase.sip.GetIncomingCallUseCase
import com.norravan.softphone.core.useCase.sip.GetLastDialedPhoneNumberUseCase
import com.norravan.softphone.core.useCase.sip.GetLastOutgoingCallFailureUseCase
import com.norravan.softphone.core.useCase.sip.GetOutgoingCallUseCase
import com.norravan.softphone.core.useCase.sip.GetPendingPhonesUseCase
import org.koin.core.scope.Scope
import org.koin.dsl.module

// Koin singletons for the use cases; each resolves its repositories or
// managers from the scope and constructs one use case.
val useCasesModule = module {
    /**
     * Payment UseCase
     */
    single { provideGetPaymentMethodsUseCase() }

    /**
     * Services UseCase
     */
    single { provideGetConnectedSubscriptionsUseCase() }

    /**
     * RoamingCalc UseCase
     */
    single { provideGetCountrieUseCase() }
    // The order of declarations here does not matter, because dependencies are resolved at first
    // get, not when the module loads.
    single { provideGetBestSubscriptionsUseCase() }
    single { provideGetRoamingPricesUseCase() }

    /**
     * Showcase UseCase
     */
    single { provideAddItemToCartUseCase() }
    // The cart use cases all share the single ShowcaseRepository instance, so cart changes made
    // through one are visible to the others.
    single { provideBuyUseCase() }
    single { provideGetCartUseCase() }
    single { provideGetCitiesUseCase() }
    // GetCountriesUseCase and GetCountrieUseCase are distinct types. Koin keys definitions by
    // type, so both singletons coexist, and a second definition of either type would clash.
    single { provideGetCountriesUseCase() }
    single { provideGetShowcasePhoneNumbersUseCase() }
    single { provideGetTariffsShowcaseUseCase() }
    single { provideGetTariffsForSimShowcaseUseCase() }
    single { provideResetCartUseCase() }
    single { provideAddItemsToCartUseCase() }

    /**
     * SIP UseCase
     */
    single { provideAnswerCallUseCase() }
    single { provideChangeAudioRouteInSipCoreUseCase() }
    single { provideDeclineCallUseCase() }
    single { provideGetAvailableAudioUnitsUseCase() }
    single { provideDeleteCallLogsUseCase() }
    single { provideGetCallsUseCase() }
    single { provideGetCallLogsUseCase() }
    single { provideGetCurrentSipCallUseCase() }
    single { provideGetIncomingCallUseCase() }
    single { provideGetLastDialedPhoneNumberUseCase() }
    single { provideGetOutgoingCallUseCase() }
    single { provideGetLastOutgoingCallFailureUseCase() }
    single { provideGetPendingPhonesUseCase() }
}

/**
 * These providers extend Scope so that get<T>() resolves from the scope the single lambda runs in.
 * Each single is built lazily on first request, and then one instance is shared.
 */
private fun Scope.provideGetPaymentMethodsUseCase() = GetPaymentMethodsUseCase(get<PaymentRepository>())
/**
 * This resolves another use case rather than a repository, so GetConnectedServicesUseCase must be
 * declared in some loaded Koin module, or the first get of this singleton throws.
 */
private fun Scope.provideGetConnectedSubscriptionsUseCase() = GetConnectedSubscriptionsUseCase(get<GetConnectedServicesUseCase>())
/**
 * This needs both RoamingCalcRepository and AppRepository, so both must be registered before this
 * use case is first requested.
 */
private fun Scope.provideGetCountrieUseCase() = GetCountrieUseCase(get<RoamingCalcRepository>(), get<AppRepository>())
private fun Scope.provideGetBestSubscriptionsUseCase() = GetBestSubscriptionsUseCase(get<RoamingCalcRepository>())
private fun Scope.provideGetRoamingPricesUseCase() = GetRoamingPricesUseCase(get<RoamingCalcRepository>())
private fun Scope.provideAddItemToCartUseCase() = AddItemToCartUseCase(get<ShowcaseRepository>())
private fun Scope.provideBuyUseCase() = BuyUseCase(get<ShowcaseRepository>())
private fun Scope.provideGetCartUseCase() = GetCartUseCase(get<ShowcaseRepository>())
private fun Scope.provideGetCitiesUseCase() = GetCitiesUseCase(get<ShowcaseRepository>())
private fun Scope.provideGetCountriesUseCase() = GetCountriesUseCase(get<ShowcaseRepository>())
private fun Scope.provideGetShowcasePhoneNumbersUseCase() = GetShowcasePhoneNumbersUseCase(get<ShowcaseRepository>())
private fun Scope.provideGetTariffsShowcaseUseCase() = GetTariffsShowcaseUseCase(get<ShowcaseRepository>())
private fun Scope.provideGetTariffsForSimShowcaseUseCase() = GetTariffsForSimShowcaseUseCase(get<ShowcaseRepository>())
private fun Scope.provideResetCartUseCase() = ResetCartUseCase(get<ShowcaseRepository>())
private fun Scope.provideAddItemsToCartUseCase() = AddItemsToCartUseCase(get<ShowcaseRepository>())
private fun Scope.provideAnswerCallUseCase() = AnswerCallUseCase(get<SipManager>())
private fun Scope.provideChangeAudioRouteInSipCoreUseCase() = ChangeAudioRouteInSipCoreUseCase(get<SipManager>())
private fun Scope.provideDeclineCallUseCase() = DeclineCallUseCase(get<SipManager>())
private fun Scope.provideGetAvailableAudioUnitsUseCase() = GetAvailableAudioUnitsUseCase(get<SipManager>())
private fun Scope.provideDeleteCallLogsUseCase() = DeleteCallLogsUseCase(get<SipManager>())
private fun Scope.provideGetCallsUseCase() = GetCallsUseCase(get<SipManager>())
/**
 * Unlike most SIP use cases, this one reads from SipRepository and ContactsRepository instead of
 * SipManager.
 */
private fun Scope.provideGetCallLogsUseCase() = GetCallLogsUseCase(get<SipRepository>(), get<ContactsRepository>())
private fun Scope.provideGetCurrentSipCallUseCase() = GetCurrentSipCallUseCase(get<SipManager>())
private fun Scope.provideGetIncomingCallUseCase() = GetIncomingCallUseCase(get<SipManager>())
/**
 * This reads SipRepository, not SipManager, so it depends on stored data rather than the live SIP
 * core.
 */
private fun Scope.provideGetLastDialedPhoneNumberUseCase() = GetLastDialedPhoneNumberUseCase(get<SipRepository>())
private fun Scope.provideGetOutgoingCallUseCase() = GetOutgoingCallUseCase(get<SipManager>())
private fun Scope.provideGetLastOutgoingCallFailureUseCase() = GetLastOutgoingCallFailureUseCase(get<SipManager>())
/**
 * Like the last-dialed lookup, this goes through SipRepository instead of SipManager.
 */
private fun Scope.provideGetPendingPhonesUseCase() = GetPendingPhonesUseCase(get<SipRepository>())
