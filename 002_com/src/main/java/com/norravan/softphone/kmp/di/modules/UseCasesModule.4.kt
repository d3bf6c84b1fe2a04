package com.norravan.softphone.kmp.di.modules

import com.norravan.softphone.core.useCase.auth.ChangeAuthMethodUseCase
import com.norravan.softphone.core.useCase.auth.ConfirmCodeOrPasswordUseCase
import com.norravan.softphone.core.useCase.auth.CreateRegistrationSessionUseCase
import com.norravan.softphone.core.useCase.auth.GetAuthInfoUseCase
import com.norravan.softphone.core.useCase.auth.GetAuthUseCase
import com.norravan.softphone.core.useCase.auth.GetTokenUseCase
import com.norravan.softphone.core.useCase.conference.GetConferenceRecordingsUseCase
import com.norravan.softphone.core.useCase.conference.StopConferenceRecordingUseCase
import com.norravan.softphone.core.useCase.matrix.AddBackofficeMentionedUsersUseCase
import com.norravan.softphone.core.useCase.matrix.CancelBackofficeRoomAccessRequestUseCase
import com.norravan.softphone.core.useCase.matrix.GetBackofficeAiAgentsUseCase
import com.norravan.softphone.core.useCase.matrix.GetBackofficeMatrixAuthUseCase
import com.norravan.softphone.core.useCase.matrix.GetBackofficeMatrixBotsUseCase
import com.norravan.softphone.core.useCase.matrix.GetBackofficeMatrixRoomsUseCase
import com.norravan.softphone.core.useCase.matrix.GetBackofficeOrganizationDepartmentsUseCase
import com.norravan.softphone.core.useCase.matrix.GetBackofficePeopleUseCase
import com.norravan.softphone.core.useCase.matrix.GetBackofficePersonalFeedCountsUseCase
import com.norravan.softphone.core.useCase.matrix.GetBackofficePersonalFeedPreferencesUseCase
import com.norravan.softphone.core.useCase.matrix.GetBackofficePersonalFeedUseCase
import com.norravan.softphone.core.useCase.matrix.GetBackofficeReplyChainUseCase
import com.norravan.softphone.core.useCase.matrix.GetBackofficeRoomGroupsUseCase
import com.norravan.softphone.core.useCase.matrix.ReportBackofficeMassMentionDeliveredUseCase
import com.norravan.softphone.core.useCase.matrix.RequestBackofficeRoomAccessUseCase
import com.norravan.softphone.core.useCase.matrix.ResolveBackofficeMassMentionUseCase
import com.norravan.softphone.core.useCase.matrix.SearchBackofficeMatrixUsersUseCase
import com.norravan.softphone.core.useCase.matrix.SearchBackofficePersonalFeedUseCase
import com.norravan.softphone.core.useCase.matrix.SetBackofficePersonalFeedPreferencesUseCase
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Each use case is a Koin single: one instance per Koin container, built lazily on first request,
 * so the order of definitions here does not matter. Any state a use case holds is shared by every
 * caller that injects it.
 */
val useCasesModule: Module = module {
    // ConferenceRecordingUseCases
    single {
        // Every get() is resolved by parameter type from definitions in other modules. If no
        // definition matches, Koin fails only when this use case is first requested, not at
        // startup, so keep those modules loaded together with this one.
        StopConferenceRecordingUseCase(
            get()
        )
    }
    single {
        GetConferenceRecordingsUseCase(
            get()
        )
    }
    // BackofficeRoomsUseCases
    single {
        GetBackofficeMatrixRoomsUseCase(
            get()
        )
    }
    single {
        GetBackofficeReplyChainUseCase(
            get()
        )
    }
    single {
        GetBackofficeRoomGroupsUseCase(
            get()
        )
    }
    single {
        GetBackofficeMatrixAuthUseCase(
            get()
        )
    }
    single {
        RequestBackofficeRoomAccessUseCase(
            get()
        )
    }
    single {
        CancelBackofficeRoomAccessRequestUseCase(
            get()
        )
    }
    single {
        SearchBackofficeMatrixUsersUseCase(
            get()
        )
    }
    single {
        GetBackofficePeopleUseCase(
            get()
        )
    }
    single {
        GetBackofficeAiAgentsUseCase(
            get()
        )
    }
    single {
        GetBackofficeMatrixBotsUseCase(
            get()
        )
    }
    single {
        GetBackofficeOrganizationDepartmentsUseCase(
            get()
        )
    }
    single {
        AddBackofficeMentionedUsersUseCase(
            get()
        )
    }
    single {
        ResolveBackofficeMassMentionUseCase(
            get()
        )
    }
    single {
        ReportBackofficeMassMentionDeliveredUseCase(
            get()
        )
    }
    single {
        GetBackofficePersonalFeedUseCase(
            get()
        )
    }
    single {
        SearchBackofficePersonalFeedUseCase(
            get()
        )
    }
    single {
        GetBackofficePersonalFeedCountsUseCase(
            get()
        )
    }
    single {
        GetBackofficePersonalFeedPreferencesUseCase(
            get()
        )
    }
    single {
        SetBackofficePersonalFeedPreferencesUseCase(
            get()
        )
    }
    // AuthUseCases
    single {
        ChangeAuthMethodUseCase(
            get()
        )
    }
    single {
        ConfirmCodeOrPasswordUseCase(
            get()
        )
    }
    single {
        CreateRegistrationSessionUseCase(
            get()
        )
    }
    single {
        GetAuthInfoUseCase(
            get()
        )
    }
    single {
        GetAuthUseCase(
            get()
        )
    }
    single {
        // Both arguments are resolved by the constructor's parameter types; if the two parameters
        // share a type, both receive the same registered instance unless a qualifier is added.
        GetTokenUseCase(
            get(),
            get()
        )
    }
}
