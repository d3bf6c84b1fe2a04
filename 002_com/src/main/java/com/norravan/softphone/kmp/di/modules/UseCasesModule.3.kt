package com.norravan.softphone.kmp.di.modules

import com.norravan.softphone.core.repository.ConferenceRepository
import com.norravan.softphone.core.repository.LkRepository
import com.norravan.softphone.core.useCase.conference.GetConferenceGroupsUseCase
import com.norravan.softphone.core.useCase.conference.GetConferenceParticipantsUseCase
import com.norravan.softphone.core.useCase.conference.GetConferenceRoomSessionUseCase
import com.norravan.softphone.core.useCase.conference.GetConferenceRoomsUseCase
import com.norravan.softphone.core.useCase.conference.JoinConferenceUseCase
import com.norravan.softphone.core.useCase.conference.LeaveConferenceUseCase
import com.norravan.softphone.core.useCase.conference.StartConferenceRecordingUseCase
import com.norravan.softphone.core.useCase.lk.ChangeLkAccountUseCase
import com.norravan.softphone.core.useCase.lk.ChangeLkOptionUseCase
import com.norravan.softphone.core.useCase.lk.ChangeLkTariffUseCase
import com.norravan.softphone.core.useCase.lk.CheckLkAuthUseCase
import com.norravan.softphone.core.useCase.lk.CheckLkLoginTypeUseCase
import com.norravan.softphone.core.useCase.lk.ConnectLkPackageUseCase
import com.norravan.softphone.core.useCase.lk.CreateLkPaymentLinkUseCase
import com.norravan.softphone.core.useCase.lk.DisconnectLkPackageUseCase
import com.norravan.softphone.core.useCase.lk.GetLkAvailableEnvironmentsUseCase
import com.norravan.softphone.core.useCase.lk.GetLkBillingMethodsUseCase
import com.norravan.softphone.core.useCase.lk.GetLkCurrentEnvironmentUseCase
import com.norravan.softphone.core.useCase.lk.GetLkDetailsUseCase
import com.norravan.softphone.core.useCase.lk.GetLkRoamingCountriesUseCase
import com.norravan.softphone.core.useCase.lk.GetLkRoamingPricesUseCase
import com.norravan.softphone.core.useCase.lk.GetLkServiceSetupPackagesUseCase
import com.norravan.softphone.core.useCase.lk.GetLkTariffsToSetupUseCase
import com.norravan.softphone.core.useCase.lk.LoadLkMainSnapshotUseCase
import com.norravan.softphone.core.useCase.lk.LoginLkUseCase
import com.norravan.softphone.core.useCase.lk.ResendLkCodeUseCase
import com.norravan.softphone.core.useCase.lk.ResetLkPermanentPasswordUseCase
import com.norravan.softphone.core.useCase.lk.RestoreLkPackageUseCase
import com.norravan.softphone.core.useCase.lk.RestoreLkSessionUseCase
import com.norravan.softphone.core.useCase.lk.SwitchLkEnvironmentUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Every factory in this file has the (Scope, ParametersHolder) shape of a Koin definition, so each
 * can be passed by function reference where a definition is expected. Each factory builds a new
 * use case on every call. Whether the repository it receives is shared depends on how that
 * repository is registered, not on these functions.
 */
private fun createCheckLkAuthUseCase(scope: Scope, params: ParametersHolder): CheckLkAuthUseCase = CheckLkAuthUseCase(scope.get<LkRepository>())

private fun createRestoreLkSessionUseCase(scope: Scope, params: ParametersHolder): RestoreLkSessionUseCase = RestoreLkSessionUseCase(scope.get<LkRepository>())

private fun createCheckLkLoginTypeUseCase(scope: Scope, params: ParametersHolder): CheckLkLoginTypeUseCase = CheckLkLoginTypeUseCase(scope.get<LkRepository>())

private fun createResetLkPermanentPasswordUseCase(scope: Scope, params: ParametersHolder): ResetLkPermanentPasswordUseCase = ResetLkPermanentPasswordUseCase(scope.get<LkRepository>())

private fun createResendLkCodeUseCase(scope: Scope, params: ParametersHolder): ResendLkCodeUseCase = ResendLkCodeUseCase(scope.get<LkRepository>())

private fun createLoginLkUseCase(scope: Scope, params: ParametersHolder): LoginLkUseCase = LoginLkUseCase(scope.get<LkRepository>())

private fun createLoadLkMainSnapshotUseCase(scope: Scope, params: ParametersHolder): LoadLkMainSnapshotUseCase = LoadLkMainSnapshotUseCase(scope.get<LkRepository>())

private fun createChangeLkAccountUseCase(scope: Scope, params: ParametersHolder): ChangeLkAccountUseCase = ChangeLkAccountUseCase(scope.get<LkRepository>())

private fun createGetLkDetailsUseCase(scope: Scope, params: ParametersHolder): GetLkDetailsUseCase = GetLkDetailsUseCase(scope.get<LkRepository>())

private fun createGetLkRoamingCountriesUseCase(scope: Scope, params: ParametersHolder): GetLkRoamingCountriesUseCase = GetLkRoamingCountriesUseCase(scope.get<LkRepository>())

private fun createGetLkRoamingPricesUseCase(scope: Scope, params: ParametersHolder): GetLkRoamingPricesUseCase = GetLkRoamingPricesUseCase(scope.get<LkRepository>())

private fun createGetLkBillingMethodsUseCase(scope: Scope, params: ParametersHolder): GetLkBillingMethodsUseCase = GetLkBillingMethodsUseCase(scope.get<LkRepository>())

private fun createCreateLkPaymentLinkUseCase(scope: Scope, params: ParametersHolder): CreateLkPaymentLinkUseCase = CreateLkPaymentLinkUseCase(scope.get<LkRepository>())

private fun createGetLkServiceSetupPackagesUseCase(scope: Scope, params: ParametersHolder): GetLkServiceSetupPackagesUseCase = GetLkServiceSetupPackagesUseCase(scope.get<LkRepository>())

private fun createGetLkTariffsToSetupUseCase(scope: Scope, params: ParametersHolder): GetLkTariffsToSetupUseCase = GetLkTariffsToSetupUseCase(scope.get<LkRepository>())

private fun createConnectLkPackageUseCase(scope: Scope, params: ParametersHolder): ConnectLkPackageUseCase = ConnectLkPackageUseCase(scope.get<LkRepository>())

private fun createDisconnectLkPackageUseCase(scope: Scope, params: ParametersHolder): DisconnectLkPackageUseCase = DisconnectLkPackageUseCase(scope.get<LkRepository>())

private fun createRestoreLkPackageUseCase(scope: Scope, params: ParametersHolder): RestoreLkPackageUseCase = RestoreLkPackageUseCase(scope.get<LkRepository>())

private fun createChangeLkOptionUseCase(scope: Scope, params: ParametersHolder): ChangeLkOptionUseCase = ChangeLkOptionUseCase(scope.get<LkRepository>())

private fun createChangeLkTariffUseCase(scope: Scope, params: ParametersHolder): ChangeLkTariffUseCase = ChangeLkTariffUseCase(scope.get<LkRepository>())

private fun createGetLkAvailableEnvironmentsUseCase(scope: Scope, params: ParametersHolder): GetLkAvailableEnvironmentsUseCase = GetLkAvailableEnvironmentsUseCase(scope.get<LkRepository>())

/**
 * Switching and reading the current environment resolve the repository the same way. They see one
 * common environment state only if LkRepository is registered as a single instance.
 */
private fun createSwitchLkEnvironmentUseCase(scope: Scope, params: ParametersHolder): SwitchLkEnvironmentUseCase = SwitchLkEnvironmentUseCase(scope.get<LkRepository>())

private fun createGetLkCurrentEnvironmentUseCase(scope: Scope, params: ParametersHolder): GetLkCurrentEnvironmentUseCase = GetLkCurrentEnvironmentUseCase(scope.get<LkRepository>())

/**
 * The conference use cases resolve ConferenceRepository instead of LkRepository. A scope that
 * provides only the LK repository can still build the LK use cases, but resolving any of these
 * fails.
 */
private fun createGetConferenceRoomsUseCase(scope: Scope, params: ParametersHolder): GetConferenceRoomsUseCase = GetConferenceRoomsUseCase(scope.get<ConferenceRepository>())

private fun createGetConferenceGroupsUseCase(scope: Scope, params: ParametersHolder): GetConferenceGroupsUseCase = GetConferenceGroupsUseCase(scope.get<ConferenceRepository>())

private fun createGetConferenceRoomSessionUseCase(scope: Scope, params: ParametersHolder): GetConferenceRoomSessionUseCase = GetConferenceRoomSessionUseCase(scope.get<ConferenceRepository>())

/**
 * Join and leave resolve the same repository type. If ConferenceRepository is registered per
 * request rather than as a single instance, each call gets its own copy, and any session state it
 * keeps is not shared between them.
 */
private fun createJoinConferenceUseCase(scope: Scope, params: ParametersHolder): JoinConferenceUseCase = JoinConferenceUseCase(scope.get<ConferenceRepository>())

private fun createLeaveConferenceUseCase(scope: Scope, params: ParametersHolder): LeaveConferenceUseCase = LeaveConferenceUseCase(scope.get<ConferenceRepository>())

private fun createGetConferenceParticipantsUseCase(scope: Scope, params: ParametersHolder): GetConferenceParticipantsUseCase = GetConferenceParticipantsUseCase(scope.get<ConferenceRepository>())

private fun createStartConferenceRecordingUseCase(scope: Scope, params: ParametersHolder): StartConferenceRecordingUseCase = StartConferenceRecordingUseCase(scope.get<ConferenceRepository>())
