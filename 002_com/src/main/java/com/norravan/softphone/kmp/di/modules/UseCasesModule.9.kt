package com.norravan.softphone.kmp.di.modules

import com.norravan.softphone.core.repository.AuthRepository
import com.norravan.softphone.core.repository.CommonRepository
import com.norravan.softphone.core.repository.ContactCenterRepository
import com.norravan.softphone.core.repository.DefaultAppRepository
import com.norravan.softphone.core.repository.SipRepository
import com.norravan.softphone.core.repository.SmsRepository
import com.norravan.softphone.core.service.sip.SipManager
import com.norravan.softphone.core.useCase.CheckIsMcnPhoneUseCase
import com.norravan.softphone.core.useCase.FetchAllCommonDataUseCase
import com.norravan.softphone.core.useCase.GetCommonFetchingStateUseCase
import com.norravan.softphone.core.useCase.GetVoipPriceUseCase
import com.norravan.softphone.core.useCase.RemoveAllDataUseCase
import com.norravan.softphone.core.useCase.esim.GetEsimCardsUseCase
import com.norravan.softphone.core.useCase.services.GetConnectedServicesUseCase
import com.norravan.softphone.core.useCase.showcase.CreateSimCardDeliveryUseCase
import com.norravan.softphone.core.useCase.showcase.GetShowcaseInfoUseCase
import com.norravan.softphone.core.useCase.telephony.ChargeSimBalanceUseCase
import com.norravan.softphone.core.useCase.telephony.GetSimCardsWithDidsUseCase
import com.norravan.softphone.core.useCase.telephony.GetSimCardsWithoutDidsUseCase
import com.norravan.softphone.core.useCase.telephony.GetStatTariffPeriodsUseCase
import com.norravan.softphone.core.useCase.telephony.SetCallerIdDiversionToForwardUseCase
import com.norravan.softphone.core.useCase.telephony.ToggleForwardUseCase
import com.norravan.softphone.core.useCase.telephony.UpdateSimCardUseCase
import com.norravan.softphone.core.useCase.telephony.UpdateTargetToForwardUseCase
import com.norravan.softphone.core.useCase.update.CleanUpUpdateManagerUseCase
import com.norravan.softphone.core.useCase.update.GetUpdateStatesUseCase
import com.norravan.softphone.core.useCase.update.HandleUpdateResultUseCase
import com.norravan.softphone.core.useCase.update.InitUpdateManagerUseCase
import com.norravan.softphone.core.useCase.user.ConfirmUsersPhoneAfterUpdateUseCase
import com.norravan.softphone.core.useCase.user.UpdateUsersEmailUseCase
import com.norravan.softphone.core.useCase.user.UpdateUsersPhoneUseCase
import com.norravan.softphone.core.useCase.userContragent.FetchUserContragentDataUseCase
import com.norravan.softphone.core.useCase.userContragent.GetUserContragentUseCase
import org.koin.dsl.module

// Singleton use cases built from the repositories and managers resolved from the Koin scope.
val useCasesModule = module {
    // Telephony
    single { GetSimCardsWithoutDidsUseCase(get()) }
    // Each get() resolves the binding for the type of its constructor parameter. If no module
    // provides that type, Koin throws when this use case is first requested, not when the module
    // is loaded.
    single { GetSimCardsWithDidsUseCase(get()) }
    single { UpdateSimCardUseCase(get()) }
    single { GetEsimCardsUseCase(get()) }
    single { UpdateTargetToForwardUseCase(get()) }
    single { ToggleForwardUseCase(get()) }
    single { SetCallerIdDiversionToForwardUseCase(get()) }

    // Showcase
    single { GetShowcaseInfoUseCase(get()) }
    single { CreateSimCardDeliveryUseCase(get()) }

    // Services
    single { GetConnectedServicesUseCase(get()) }
    single { ChargeSimBalanceUseCase(get()) }
    single { GetStatTariffPeriodsUseCase(get()) }

    // Update
    single { InitUpdateManagerUseCase(get()) }
    single { GetUpdateStatesUseCase(get()) }
    single { HandleUpdateResultUseCase(get()) }
    single { CleanUpUpdateManagerUseCase(get()) }

    // User
    single { UpdateUsersPhoneUseCase(get()) }
    single { ConfirmUsersPhoneAfterUpdateUseCase(get()) }
    single { UpdateUsersEmailUseCase(get()) }

    // Contragent
    single { GetUserContragentUseCase(get()) }
    single { FetchUserContragentDataUseCase(get()) }

    // Higher-level data use cases
    single { CheckIsMcnPhoneUseCase(get()) }
    single { FetchAllCommonDataUseCase(get()) }
    single { GetCommonFetchingStateUseCase(get()) }
    single { GetVoipPriceUseCase(get()) }

    // Critical App Actions
    single {
        // Each explicit type argument must match the constructor parameter at the same position,
        // or this will not compile. All seven types must also be bound elsewhere in the container.
        RemoveAllDataUseCase(
            get<CommonRepository>(),
            get<AuthRepository>(),
            get<SipRepository>(),
            get<SmsRepository>(),
            get<ContactCenterRepository>(),
            get<SipManager>(),
            get<DefaultAppRepository>()
        )
    }
}
