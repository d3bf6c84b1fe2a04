package com.norravan.softphone.kmp.di.modules

import com.norravan.softphone.core.useCase.contract.GetCurrentContractUseCase
import com.norravan.softphone.core.useCase.sip.importSip.AuthorizeImportSessionUseCase
import com.norravan.softphone.core.useCase.sip.importSip.Confirm2FAImportSessionUseCase
import com.norravan.softphone.core.useCase.sip.importSip.ConfirmImportSessionUseCase
import com.norravan.softphone.core.useCase.sip.importSip.FetchImportSipAccountsUseCase
import com.norravan.softphone.core.useCase.sip.manual.AddManualSipAccountUseCase
import com.norravan.softphone.core.useCase.sip.manual.ClearCurrentManualSipAccountUseCase
import com.norravan.softphone.core.useCase.sip.manual.DeleteAllManualSipAccountsUseCase
import com.norravan.softphone.core.useCase.sip.manual.DeleteManualSipAccountUseCase
import com.norravan.softphone.core.useCase.sip.manual.GetManualSipAccountsUseCase
import com.norravan.softphone.core.useCase.sip.manual.SetCurrentManualSipAccountUseCase
import com.norravan.softphone.core.useCase.sip.manual.UpdateManualSipAccountEnabledUseCase
import com.norravan.softphone.core.useCase.sip.manual.UpdateManualSipAccountRingtonesUseCase
import com.norravan.softphone.core.useCase.sip.manual.UpdateManualSipAccountUseCase
import com.norravan.softphone.core.useCase.sipAccount.RefreshOutboundDidPolicyUseCase
import com.norravan.softphone.core.useCase.sipAccount.SetCurrentSipAccountUseCase
import com.norravan.softphone.core.useCase.sipAccount.SetSipAccountsRegistrationStatusUseCase
import com.norravan.softphone.core.useCase.sipAccount.UpdateSipAccountsUseCase
import com.norravan.softphone.core.useCase.sms.FetchSmsMessagesUseCase
import com.norravan.softphone.core.useCase.sms.GetSmsUseCase
import com.norravan.softphone.core.useCase.sms.SendP2PSmsUseCase
import com.norravan.softphone.core.useCase.telephony.AddTargetToForwardUseCase
import com.norravan.softphone.core.useCase.telephony.GetEnabledLineMobileCompositeDidsForUserUseCase
import com.norravan.softphone.core.useCase.telephony.GetSmartFeaturesForCompositeDidUseCase
import com.norravan.softphone.core.useCase.telephony.RemoveTargetFromForwardUseCase
import com.norravan.softphone.core.useCase.telephony.SetCallerIdDeversionUseCase
import org.koin.dsl.module

// Each use case is registered as a singleton built from repositories resolved out of the Koin scope.
val useCasesModule = module {

    // Each get() resolves the type of the constructor parameter in its position, so the number of
    // get() calls must match the constructor's parameter count.
    single<SetCurrentSipAccountUseCase> {
        SetCurrentSipAccountUseCase(get(), get())
    }

    // A single is built lazily on first resolution, so a missing repository binding fails only
    // when this use case is first requested, not when the module loads.
    single<SetSipAccountsRegistrationStatusUseCase> {
        SetSipAccountsRegistrationStatusUseCase(get())
    }

    single<RefreshOutboundDidPolicyUseCase> {
        RefreshOutboundDidPolicyUseCase(get(), get())
    }

    // The type argument is the binding key. Callers that ask for a supertype or interface of this
    // class won't find it unless it is also bound.
    single<UpdateSipAccountsUseCase> { UpdateSipAccountsUseCase(get()) }

    single<GetCurrentContractUseCase> { GetCurrentContractUseCase(get()) }

    single<GetManualSipAccountsUseCase> { GetManualSipAccountsUseCase(get()) }

    single<AddManualSipAccountUseCase> { AddManualSipAccountUseCase(get()) }

    single<DeleteManualSipAccountUseCase> { DeleteManualSipAccountUseCase(get()) }

    single<UpdateManualSipAccountEnabledUseCase> { UpdateManualSipAccountEnabledUseCase(get()) }

    single<UpdateManualSipAccountUseCase> { UpdateManualSipAccountUseCase(get()) }

    single<UpdateManualSipAccountRingtonesUseCase> { UpdateManualSipAccountRingtonesUseCase(get()) }

    single<DeleteAllManualSipAccountsUseCase> { DeleteAllManualSipAccountsUseCase(get()) }

    // As singletons, any state these use cases keep is shared by every caller for the life of the
    // Koin container.
    single<SetCurrentManualSipAccountUseCase> { SetCurrentManualSipAccountUseCase(get(), get()) }

    single<ClearCurrentManualSipAccountUseCase> { ClearCurrentManualSipAccountUseCase(get()) }

    single<AuthorizeImportSessionUseCase> { AuthorizeImportSessionUseCase(get()) }
    single<ConfirmImportSessionUseCase> { ConfirmImportSessionUseCase(get()) }
    single<Confirm2FAImportSessionUseCase> { Confirm2FAImportSessionUseCase(get()) }
    single<FetchImportSipAccountsUseCase> { FetchImportSipAccountsUseCase(get()) }

    single<FetchSmsMessagesUseCase> { FetchSmsMessagesUseCase(get()) }

    single<GetSmsUseCase> { GetSmsUseCase(get(), get()) }

    single<SendP2PSmsUseCase> { SendP2PSmsUseCase(get(), get()) }



    single<AddTargetToForwardUseCase> { AddTargetToForwardUseCase(get()) }
    single<GetEnabledLineMobileCompositeDidsForUserUseCase> {
        GetEnabledLineMobileCompositeDidsForUserUseCase(get())
    }
    single<GetSmartFeaturesForCompositeDidUseCase> { GetSmartFeaturesForCompositeDidUseCase(get()) }
    single<RemoveTargetFromForwardUseCase> { RemoveTargetFromForwardUseCase(get()) }
    single<SetCallerIdDeversionUseCase> { SetCallerIdDeversionUseCase(get()) }

}
