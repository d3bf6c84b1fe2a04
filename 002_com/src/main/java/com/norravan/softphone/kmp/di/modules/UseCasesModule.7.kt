package com.norravan.softphone.kmp.di.modules

import com.norravan.softphone.core.repository.ContactsRepository
import com.norravan.softphone.core.repository.ManualSipRepository
import com.norravan.softphone.core.repository.PostCallTranscriptionCacheRepository
import com.norravan.softphone.core.repository.PostCallTranscriptionRepository
import com.norravan.softphone.core.repository.SipRepository
import com.norravan.softphone.core.service.sip.SipManager
import com.norravan.softphone.core.service.telecom.TelecomMuteBridge
import com.norravan.softphone.core.useCase.sip.AnalyzeCallRecordingUseCase
import com.norravan.softphone.core.useCase.sip.DeleteCallRecordingUseCase
import com.norravan.softphone.core.useCase.sip.GetCallRecordingsUseCase
import com.norravan.softphone.core.useCase.sip.GetMissedCallsUseCase
import com.norravan.softphone.core.useCase.sip.GetPostCallTranscriptionCacheUseCase
import com.norravan.softphone.core.useCase.sip.GetSipAccountsRegistrationStateUseCase
import com.norravan.softphone.core.useCase.sip.GetSipCoreStateUseCase
import com.norravan.softphone.core.useCase.sip.InitSipCoreUseCase
import com.norravan.softphone.core.useCase.sip.MakeSipCallUseCase
import com.norravan.softphone.core.useCase.sip.PauseCallUseCase
import com.norravan.softphone.core.useCase.sip.ProcessSmsNotificationUseCase
import com.norravan.softphone.core.useCase.sip.ReceivePushUseCase
import com.norravan.softphone.core.useCase.sip.RegisterSipAccountsUseCase
import com.norravan.softphone.core.useCase.sip.RemoveSipAccountsFromSipCoreUseCase
import com.norravan.softphone.core.useCase.sip.ResumeCallUseCase
import com.norravan.softphone.core.useCase.sip.SavePostCallTranscriptionCacheUseCase
import com.norravan.softphone.core.useCase.sip.SendDtmfUseCase
import com.norravan.softphone.core.useCase.sip.SetLastDialedPhoneNumberUseCase
import com.norravan.softphone.core.useCase.sip.SetMicrophoneMuteCallUseCase
import com.norravan.softphone.core.useCase.sip.StopSipCoreUseCase
import com.norravan.softphone.core.useCase.sip.TerminateCallUseCase
import com.norravan.softphone.core.useCase.sip.ToggleMuteMicrophoneCallUseCase
import com.norravan.softphone.core.useCase.sip.UpdateSoundDevicesInSipCoreUseCase
import com.norravan.softphone.core.useCase.sipAccount.FetchSipAccountsByUserAndAccountUseCase
import com.norravan.softphone.core.useCase.sipAccount.GetAllSipAccountsUseCase
import com.norravan.softphone.core.useCase.sipAccount.GetHasOtherUsageTypeSipAccountsUseCase
import com.norravan.softphone.core.useCase.sipAccount.GetSipAccountsForCurrentAccountUseCase
import com.norravan.softphone.core.useCase.sipAccount.GetSipAccountsRegistrationStatusUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import org.koin.dsl.module

/**
 * Every use case is registered with single, so Koin builds one instance per container on first
 * request and hands that same object to every caller. Use cases must therefore keep no per-call
 * state. Declaration order here does not matter, because dependencies are looked up only when an
 * instance is first built.
 */
val useCasesModule = module {
    single { provideFetchSipAccountsByUserAndAccountUseCase(this, it) }

    single { provideGetAllSipAccountsUseCase(this, it) }
    single { provideGetHasOtherUsageTypeSipAccountsUseCase(this, it) }
    single { provideGetSipAccountsForCurrentAccountUseCase(this, it) }
    single { provideGetSipAccountsRegistrationStatusUseCase(this, it) }

    single { provideProcessSmsNotificationUseCase(this, it) }

    // The missed-call and recording use cases depend on SipManager even though they are registered
    // outside the SipCore group. Their creation therefore requires SipManager too.
    single { provideGetMissedCallsUseCase(this, it) }
    single { provideGetCallRecordingsUseCase(this, it) }
    single { provideDeleteCallRecordingUseCase(this, it) }
    single { provideAnalyzeCallRecordingUseCase(this, it) }
    // The get and save cache use cases resolve the same PostCallTranscriptionCacheRepository type.
    // A change to its definition affects reads and writes together.
    single { provideGetPostCallTranscriptionCacheUseCase(this, it) }
    single { provideSavePostCallTranscriptionCacheUseCase(this, it) }

    // SipCore

    single { provideGetSipAccountsRegistrationStateUseCase(this, it) }
    // Init, stop and core-state use cases are separate singletons, each resolving SipManager on
    // its own. They share one core only if SipManager is itself a single definition.
    single { provideInitSipCoreUseCase(this, it) }
    single { provideMakeSipCallUseCase(this, it) }
    single { providePauseCallUseCase(this, it) }
    single { provideReceivePushUseCase(this, it) }
    single { provideRegisterSipAccountsUseCase(this, it) }
    single { provideRemoveSipAccountsFromSipCoreUseCase(this, it) }
    single { provideResumeCallUseCase(this, it) }
    single { provideSendDtmfUseCase(this, it) }
    single { provideSetLastDialedPhoneNumberUseCase(this, it) }
    single { provideSetMicrophoneMuteCallUseCase(this, it) }
    single { provideTerminateCallUseCase(this, it) }
    single { provideToggleMuteMicrophoneCallUseCase(this, it) }
    single { provideUpdateSoundDevicesInSipCoreUseCase(this, it) }
    single { provideGetSipCoreStateUseCase(this, it) }
    single { provideStopSipCoreUseCase(this, it) }
}

/**
 * Each provider resolves its dependencies through scope.get when Koin first builds the use case.
 * If a requested type has no definition in any loaded module, Koin throws on that first request
 * rather than at startup. The resolved instance is kept for the life of the singleton.
 */
private fun provideFetchSipAccountsByUserAndAccountUseCase(scope: Scope, p: ParametersHolder): FetchSipAccountsByUserAndAccountUseCase {
    return FetchSipAccountsByUserAndAccountUseCase(scope.get<SipRepository>())
}

private fun provideGetAllSipAccountsUseCase(scope: Scope, p: ParametersHolder): GetAllSipAccountsUseCase {
    return GetAllSipAccountsUseCase(scope.get<SipRepository>())
}

private fun provideGetHasOtherUsageTypeSipAccountsUseCase(scope: Scope, p: ParametersHolder): GetHasOtherUsageTypeSipAccountsUseCase {
    return GetHasOtherUsageTypeSipAccountsUseCase(scope.get<SipRepository>())
}

private fun provideGetSipAccountsForCurrentAccountUseCase(scope: Scope, p: ParametersHolder): GetSipAccountsForCurrentAccountUseCase {
    // This needs both SipRepository and ManualSipRepository. The use case cannot be built unless
    // both resolve.
    return GetSipAccountsForCurrentAccountUseCase(scope.get<SipRepository>(), scope.get<ManualSipRepository>())
}

private fun provideGetSipAccountsRegistrationStatusUseCase(scope: Scope, p: ParametersHolder): GetSipAccountsRegistrationStatusUseCase {
    return GetSipAccountsRegistrationStatusUseCase(scope.get<SipRepository>())
}

private fun provideProcessSmsNotificationUseCase(scope: Scope, p: ParametersHolder): ProcessSmsNotificationUseCase {
    // SMS notification processing needs only ContactsRepository. It has no dependency on
    // SipManager or SipRepository.
    return ProcessSmsNotificationUseCase(scope.get<ContactsRepository>())
}

private fun provideGetMissedCallsUseCase(scope: Scope, p: ParametersHolder): GetMissedCallsUseCase {
    return GetMissedCallsUseCase(scope.get<SipManager>())
}

private fun provideGetCallRecordingsUseCase(scope: Scope, p: ParametersHolder): GetCallRecordingsUseCase {
    return GetCallRecordingsUseCase(scope.get<SipManager>())
}

private fun provideDeleteCallRecordingUseCase(scope: Scope, p: ParametersHolder): DeleteCallRecordingUseCase {
    return DeleteCallRecordingUseCase(scope.get<SipManager>())
}

private fun provideAnalyzeCallRecordingUseCase(scope: Scope, p: ParametersHolder): AnalyzeCallRecordingUseCase {
    // Analysis goes through PostCallTranscriptionRepository. It does not use the cache repository
    // that the get and save cache use cases resolve.
    return AnalyzeCallRecordingUseCase(scope.get<PostCallTranscriptionRepository>())
}

private fun provideGetPostCallTranscriptionCacheUseCase(scope: Scope, p: ParametersHolder): GetPostCallTranscriptionCacheUseCase {
    return GetPostCallTranscriptionCacheUseCase(scope.get<PostCallTranscriptionCacheRepository>())
}

private fun provideSavePostCallTranscriptionCacheUseCase(scope: Scope, p: ParametersHolder): SavePostCallTranscriptionCacheUseCase {
    return SavePostCallTranscriptionCacheUseCase(scope.get<PostCallTranscriptionCacheRepository>())
}

// --- SipCore UseCases ---

private fun provideGetSipAccountsRegistrationStateUseCase(scope: Scope, p: ParametersHolder): GetSipAccountsRegistrationStateUseCase {
    return GetSipAccountsRegistrationStateUseCase(scope.get<SipManager>())
}

private fun provideInitSipCoreUseCase(scope: Scope, p: ParametersHolder): InitSipCoreUseCase {
    return InitSipCoreUseCase(scope.get<SipManager>())
}

private fun provideMakeSipCallUseCase(scope: Scope, p: ParametersHolder): MakeSipCallUseCase {
    return MakeSipCallUseCase(scope.get<SipManager>())
}

private fun providePauseCallUseCase(scope: Scope, p: ParametersHolder): PauseCallUseCase {
    return PauseCallUseCase(scope.get<SipManager>())
}

private fun provideReceivePushUseCase(scope: Scope, p: ParametersHolder): ReceivePushUseCase {
    return ReceivePushUseCase(scope.get<SipManager>())
}

private fun provideRegisterSipAccountsUseCase(scope: Scope, p: ParametersHolder): RegisterSipAccountsUseCase {
    return RegisterSipAccountsUseCase(scope.get<SipManager>())
}

private fun provideRemoveSipAccountsFromSipCoreUseCase(scope: Scope, p: ParametersHolder): RemoveSipAccountsFromSipCoreUseCase {
    return RemoveSipAccountsFromSipCoreUseCase(scope.get<SipManager>())
}

private fun provideResumeCallUseCase(scope: Scope, p: ParametersHolder): ResumeCallUseCase {
    return ResumeCallUseCase(scope.get<SipManager>())
}

private fun provideSendDtmfUseCase(scope: Scope, p: ParametersHolder): SendDtmfUseCase {
    return SendDtmfUseCase(scope.get<SipManager>())
}

private fun provideSetLastDialedPhoneNumberUseCase(scope: Scope, p: ParametersHolder): SetLastDialedPhoneNumberUseCase {
    // This sits with the SipCore use cases but is built on SipRepository, not SipManager.
    return SetLastDialedPhoneNumberUseCase(scope.get<SipRepository>())
}

private fun provideSetMicrophoneMuteCallUseCase(scope: Scope, p: ParametersHolder): SetMicrophoneMuteCallUseCase {
    return SetMicrophoneMuteCallUseCase(scope.get<SipManager>())
}

private fun provideTerminateCallUseCase(scope: Scope, p: ParametersHolder): TerminateCallUseCase {
    return TerminateCallUseCase(scope.get<SipManager>())
}

private fun provideToggleMuteMicrophoneCallUseCase(scope: Scope, p: ParametersHolder): ToggleMuteMicrophoneCallUseCase {
    // This is the only use case here that needs both SipManager and TelecomMuteBridge. Both must
    // be declared before mute toggling is first requested, or resolution fails.
    return ToggleMuteMicrophoneCallUseCase(scope.get<SipManager>(), scope.get<TelecomMuteBridge>())
}

private fun provideUpdateSoundDevicesInSipCoreUseCase(scope: Scope, p: ParametersHolder): UpdateSoundDevicesInSipCoreUseCase {
    return UpdateSoundDevicesInSipCoreUseCase(scope.get<SipManager>())
}

private fun provideGetSipCoreStateUseCase(scope: Scope, p: ParametersHolder): GetSipCoreStateUseCase {
    return GetSipCoreStateUseCase(scope.get<SipManager>())
}

private fun provideStopSipCoreUseCase(scope: Scope, p: ParametersHolder): StopSipCoreUseCase {
    return StopSipCoreUseCase(scope.get<SipManager>())
}
