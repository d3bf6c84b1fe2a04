package com.norravan.softphone.kmp.di.modules

import com.norravan.softphone.core.useCase.app.GetSipLogFilesUseCase
import com.norravan.softphone.core.useCase.app.MigrateUpdatedDesignEnabledUseCase
import com.norravan.softphone.core.useCase.app.ResolveWhatsNewGateUseCase
import com.norravan.softphone.core.useCase.app.SetConferenceEnabledUseCase
import com.norravan.softphone.core.useCase.app.SetDefaultStartAppSelectionPendingUseCase
import com.norravan.softphone.core.useCase.app.SetDefaultStartAppUseCase
import com.norravan.softphone.core.useCase.app.SetMatrixDirectRoomCreationEnabledUseCase
import com.norravan.softphone.core.useCase.app.SetMatrixDirectRoomsEnabledUseCase
import com.norravan.softphone.core.useCase.app.SetPushDiagnosticsFullEnabledUseCase
import com.norravan.softphone.core.useCase.app.SetRealtimeTranscriptionEnabledUseCase
import com.norravan.softphone.core.useCase.app.SetRealtimeTranslationEnabledUseCase
import com.norravan.softphone.core.useCase.app.SetSipLogRecordingEnabledUseCase
import com.norravan.softphone.core.useCase.app.SetSuperAppEnabledUseCase
import com.norravan.softphone.core.useCase.app.SetTranscriptionEnabledUseCase
import com.norravan.softphone.core.useCase.app.SetTranscriptionEndpointUseCase
import com.norravan.softphone.core.useCase.app.SetTranscriptionLanguageUseCase
import com.norravan.softphone.core.useCase.app.SetTranscriptionModeUseCase
import com.norravan.softphone.core.useCase.app.SetTranslationLocalLanguageUseCase
import com.norravan.softphone.core.useCase.app.SetTranslationModelProfileUseCase
import com.norravan.softphone.core.useCase.app.SetTranslationRemoteLanguageUseCase
import com.norravan.softphone.core.useCase.app.SetTranslationServerApiKeyUseCase
import com.norravan.softphone.core.useCase.app.SetTranslationServerUrlUseCase
import com.norravan.softphone.core.useCase.app.SetTranslationUseClonedVoiceUseCase
import com.norravan.softphone.core.useCase.app.SetTranslationVoiceIdUseCase
import com.norravan.softphone.core.useCase.app.SetTranslationVoiceLibraryUseCase
import com.norravan.softphone.core.useCase.app.SetTranslationVoiceProviderUseCase
import com.norravan.softphone.core.useCase.app.SetUpdatedDesignEnabledUseCase
import com.norravan.softphone.core.useCase.lk.FetchLkAppStatusUseCase
import org.koin.dsl.module

// Koin singletons that build the app and LK use cases by pulling their
// repositories and managers from the Koin scope.
val useCasesModule = module {

    // AppUseCases helpers
    single {
        // Each single is built lazily on its first request and then reused, so every consumer
        // shares one instance for the lifetime of the Koin container. This class is written with
        // its full name because it isn't among the imports above.
        com.norravan.softphone.core.useCase.app.SetCallWaitingEnabledUseCase(
            get<com.norravan.softphone.core.repository.AppRepository>()
        )
    }
    // Every setter from here on takes the same AppRepository type. The explicit type argument on
    // get fixes which binding is looked up instead of leaving it to inference.
    single {
        SetTranscriptionEnabledUseCase(
            get<com.norravan.softphone.core.repository.AppRepository>()
        )
    }
    single {
        SetRealtimeTranscriptionEnabledUseCase(
            get<com.norravan.softphone.core.repository.AppRepository>()
        )
    }
    single {
        SetTranscriptionLanguageUseCase(
            get<com.norravan.softphone.core.repository.AppRepository>()
        )
    }
    single {
        SetTranscriptionEndpointUseCase(
            get<com.norravan.softphone.core.repository.AppRepository>()
        )
    }
    single {
        SetTranscriptionModeUseCase(
            get<com.norravan.softphone.core.repository.AppRepository>()
        )
    }
    single {
        SetRealtimeTranslationEnabledUseCase(
            get<com.norravan.softphone.core.repository.AppRepository>()
        )
    }
    single {
        SetTranslationServerUrlUseCase(
            get<com.norravan.softphone.core.repository.AppRepository>()
        )
    }
    single {
        SetTranslationServerApiKeyUseCase(
            get<com.norravan.softphone.core.repository.AppRepository>()
        )
    }
    single {
        SetTranslationLocalLanguageUseCase(
            get<com.norravan.softphone.core.repository.AppRepository>()
        )
    }
    single {
        SetTranslationRemoteLanguageUseCase(
            get<com.norravan.softphone.core.repository.AppRepository>()
        )
    }
    single {
        SetTranslationModelProfileUseCase(
            get<com.norravan.softphone.core.repository.AppRepository>()
        )
    }
    single {
        SetTranslationVoiceIdUseCase(
            get<com.norravan.softphone.core.repository.AppRepository>()
        )
    }
    single {
        SetTranslationVoiceProviderUseCase(
            get<com.norravan.softphone.core.repository.AppRepository>()
        )
    }
    single {
        SetTranslationUseClonedVoiceUseCase(
            get<com.norravan.softphone.core.repository.AppRepository>()
        )
    }
    single {
        SetTranslationVoiceLibraryUseCase(
            get<com.norravan.softphone.core.repository.AppRepository>()
        )
    }

    single {
        SetSuperAppEnabledUseCase(
            get<com.norravan.softphone.core.repository.AppRepository>()
        )
    }
    single {
        SetConferenceEnabledUseCase(
            get<com.norravan.softphone.core.repository.AppRepository>()
        )
    }
    single {
        SetMatrixDirectRoomsEnabledUseCase(
            get<com.norravan.softphone.core.repository.AppRepository>()
        )
    }
    single {
        SetMatrixDirectRoomCreationEnabledUseCase(
            get<com.norravan.softphone.core.repository.AppRepository>()
        )
    }
    single {
        SetDefaultStartAppUseCase(
            get<com.norravan.softphone.core.repository.AppRepository>()
        )
    }
    single {
        SetDefaultStartAppSelectionPendingUseCase(
            get<com.norravan.softphone.core.repository.AppRepository>()
        )
    }
    // Needs both AppRepository and SipManager bound in the loaded Koin modules. If either is
    // missing, the first request for this use case throws, not module loading. The arguments are
    // positional, so their order must match the constructor.
    single {
        SetSipLogRecordingEnabledUseCase(
            get<com.norravan.softphone.core.repository.AppRepository>(),
            get<com.norravan.softphone.core.service.sip.SipManager>()
        )
    }
    single {
        SetPushDiagnosticsFullEnabledUseCase(
            get<com.norravan.softphone.core.repository.AppRepository>()
        )
    }
    single {
        SetUpdatedDesignEnabledUseCase(
            get<com.norravan.softphone.core.repository.AppRepository>()
        )
    }
    single {
        MigrateUpdatedDesignEnabledUseCase(
            get<com.norravan.softphone.core.repository.AppRepository>()
        )
    }
    single {
        ResolveWhatsNewGateUseCase(
            get<com.norravan.softphone.core.repository.AppRepository>()
        )
    }
    // Depends only on SipManager, not AppRepository, so it can be resolved even where no
    // AppRepository binding is loaded.
    single {
        GetSipLogFilesUseCase(
            get<com.norravan.softphone.core.service.sip.SipManager>()
        )
    }
    // LkRepository is the only dependency here other than AppRepository and SipManager. It must be
    // declared in another loaded module, or resolving this single throws.
    single {
        FetchLkAppStatusUseCase(
            get<com.norravan.softphone.core.repository.LkRepository>()
        )
    }
}
