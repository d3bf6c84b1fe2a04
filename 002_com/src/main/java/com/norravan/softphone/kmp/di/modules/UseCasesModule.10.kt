package com.norravan.softphone.kmp.di.modules

import com.norravan.softphone.core.repository.AiAgentRepository
import com.norravan.softphone.core.repository.AiccAccessRepository
import com.norravan.softphone.core.repository.AppRepository
import com.norravan.softphone.core.repository.CommonRepository
import com.norravan.softphone.core.repository.ContactCenterRepository
import com.norravan.softphone.core.repository.TelephonyRepository
import com.norravan.softphone.core.service.sip.SipManager
import com.norravan.softphone.core.useCase.aiagent.CreateAiAgentUseCase
import com.norravan.softphone.core.useCase.aiagent.GetAiAgentDetailsUseCase
import com.norravan.softphone.core.useCase.aiagent.GetAiAgentDidSettingsUseCase
import com.norravan.softphone.core.useCase.aiagent.GetAiAgentVoicesUseCase
import com.norravan.softphone.core.useCase.aiagent.GetAiAgentsUseCase
import com.norravan.softphone.core.useCase.aiagent.SetAiAgentCallModeUseCase
import com.norravan.softphone.core.useCase.aiagent.ShouldDeclineIncomingCallByAiUseCase
import com.norravan.softphone.core.useCase.aiagent.UpdateAiAgentUseCase
import com.norravan.softphone.core.useCase.aicc.RunAiccAccessCheckUseCase
import com.norravan.softphone.core.useCase.app.SetSelectedAudioDevicesUseCase
import com.norravan.softphone.core.useCase.contact.GetContactByPhoneNumberUseCase
import com.norravan.softphone.core.useCase.contactcenter.ConnectContactCenterSocketUseCase
import com.norravan.softphone.core.useCase.contactcenter.DisconnectContactCenterSocketUseCase
import com.norravan.softphone.core.useCase.contactcenter.GetMySidebarUseCase
import com.norravan.softphone.core.useCase.contactcenter.GetSubdialogMessagesUseCase
import com.norravan.softphone.core.useCase.contactcenter.GetSubdialogsUseCase
import com.norravan.softphone.core.useCase.contactcenter.ObserveContactCenterConnectionStateUseCase
import com.norravan.softphone.core.useCase.contactcenter.ObserveContactCenterSocketMessagesUseCase
import com.norravan.softphone.core.useCase.contactcenter.SendSubdialogMessageUseCase
import com.norravan.softphone.core.useCase.contactcenter.UpdateSubdialogStatusUseCase
import com.norravan.softphone.core.useCase.sip.DeclineCallWithErrorUseCase
import com.norravan.softphone.core.useCase.sipAccount.GetSipAccountsForCurrentAccountUseCase
import com.norravan.softphone.core.useCase.telephony.GetDidsWithForwardsUseCase
import com.norravan.softphone.core.useCase.telephony.SetForwardToAiAgentUseCase
import com.norravan.softphone.core.useCase.userContragent.GetContragentInfoUseCase
import com.norravan.softphone.core_data.network.baseApi.BaseApi
import com.norravan.softphone.kmp.presentation.screens.tickets.data.TicketsRepository
import com.norravan.softphone.kmp.presentation.screens.tickets.data.TicketsRepositoryImpl
import org.koin.dsl.module

/**
 * Domain Layer - Use Cases
 */
val useCasesModule = module {
    /**
     * Get Contragent Info Use Case
     * Retrieves contragent information
     */
    single { 
        // Each single is built lazily on its first request and then reused for the lifetime of the
        // Koin container. Every type passed to get() must be registered in a module loaded into
        // the same container, or resolution throws at that first request.
        GetContragentInfoUseCase(get<CommonRepository>()) 
    }
    
    /**
     * Set Selected Audio Devices Use Case
     * Stores the selected audio devices
     */
    single { 
        SetSelectedAudioDevicesUseCase(get<AppRepository>()) 
    }
    
    /**
     * Get AI Agent DID Settings Use Case
     */
    single { 
        GetAiAgentDidSettingsUseCase(get<AiAgentRepository>()) 
    }
    single {
        GetAiAgentsUseCase(get<AiAgentRepository>())
    }
    single {
        GetAiAgentVoicesUseCase(get<AiAgentRepository>())
    }
    single {
        GetAiAgentDetailsUseCase(get<AiAgentRepository>())
    }
    single {
        CreateAiAgentUseCase(get<AiAgentRepository>())
    }
    single {
        UpdateAiAgentUseCase(get<AiAgentRepository>())
    }
    single {
        SetAiAgentCallModeUseCase(get<AiAgentRepository>())
    }
    
    /**
     * Should Decline Incoming Call By AI Use Case
     * Determines if an incoming call should be declined based on AI agent configuration
     */
    single { 
        // This use case depends on other use cases, not on repositories, so it receives the same
        // shared instances other callers get. Declaration order within the module does not matter
        // because resolution happens only when this is first requested.
        ShouldDeclineIncomingCallByAiUseCase(
            getSipAccountsForCurrentAccountUseCase = get<GetSipAccountsForCurrentAccountUseCase>(),
            getAiAgentDidSettingsUseCase = get<GetAiAgentDidSettingsUseCase>(),
            getContactByPhoneNumberUseCase = get<GetContactByPhoneNumberUseCase>()
        ) 
    }
    
    /**
     * Decline Call With Error Use Case
     * Declines an incoming call with an error
     */
    single { 
        // This is the only use case here that depends on SipManager rather than a repository.
        DeclineCallWithErrorUseCase(get<SipManager>()) 
    }
    single { GetMySidebarUseCase(get<ContactCenterRepository>()) }
    single { GetSubdialogMessagesUseCase(get<ContactCenterRepository>()) }
    single { GetSubdialogsUseCase(get<ContactCenterRepository>()) }
    single { SendSubdialogMessageUseCase(get<ContactCenterRepository>()) }
    single { UpdateSubdialogStatusUseCase(get<ContactCenterRepository>()) }
    single { ObserveContactCenterConnectionStateUseCase(get<ContactCenterRepository>()) }
    single { ObserveContactCenterSocketMessagesUseCase(get<ContactCenterRepository>()) }
    // Connect and disconnect are separate singletons over the same repository type, so socket
    // state is expected to live in the repository rather than in these use cases.
    single { ConnectContactCenterSocketUseCase(get<ContactCenterRepository>()) }
    single { DisconnectContactCenterSocketUseCase(get<ContactCenterRepository>()) }
    single { RunAiccAccessCheckUseCase(get<AiccAccessRepository>()) }
    
    // Telephony use cases
    single { GetDidsWithForwardsUseCase(get<TelephonyRepository>()) }
    // The explicit binding type on the next definition registers the implementation under
    // TicketsRepository. Without it, get<TicketsRepository>() would not resolve, because Koin
    // would register it only under TicketsRepositoryImpl.
    single { SetForwardToAiAgentUseCase(get<TelephonyRepository>()) }
    // Tickets
    single<TicketsRepository> { TicketsRepositoryImpl(get<BaseApi>()) }
}
