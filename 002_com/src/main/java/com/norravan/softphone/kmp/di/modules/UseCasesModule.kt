package com.norravan.softphone.kmp.di.modules

import com.norravan.softphone.core.repository.AppRepository
import com.norravan.softphone.core.repository.AuthRepository
import com.norravan.softphone.core.repository.CommonRepository
import com.norravan.softphone.core.service.analytics.Analytics
import com.norravan.softphone.core.service.sip.SipManager
import com.norravan.softphone.core.useCase.account.FetchAccountInfoUseCase
import com.norravan.softphone.core.useCase.account.GetAccountInfoUseCase
import com.norravan.softphone.core.useCase.account.GetCurrentAccountUseCase
import com.norravan.softphone.core.useCase.account.GetDefaultAccountUseCase
import com.norravan.softphone.core.useCase.account.UpdateDefaultAccountUseCase
import com.norravan.softphone.core.useCase.analytics.SendEventToAnalyticsUseCase
import com.norravan.softphone.core.useCase.analytics.SetUserIdToAnalyticsUseCase
import com.norravan.softphone.core.useCase.app.DeactivateUserDeviceUseCase
import com.norravan.softphone.core.useCase.app.GetAppInBackgroundUseCase
import com.norravan.softphone.core.useCase.app.GetAppSettingsUseCase
import com.norravan.softphone.core.useCase.app.GetRemoteConfigUseCase
import com.norravan.softphone.core.useCase.app.LoadRemoteConfigUseCase
import com.norravan.softphone.core.useCase.app.RegisterDeviceUseCase
import com.norravan.softphone.core.useCase.app.RemoveDeviceUseCase
import com.norravan.softphone.core.useCase.app.SetAppInBackgroundUseCase
import com.norravan.softphone.core.useCase.app.SetBetaWaningAcceptUseCase
import com.norravan.softphone.core.useCase.app.SetCallRecordingEnabledUseCase
import com.norravan.softphone.core.useCase.app.SetContactSourceModeUseCase
import com.norravan.softphone.core.useCase.app.SetCurrentThemeModeUseCase
import com.norravan.softphone.core.useCase.app.SetFcmTokenUseCase
import com.norravan.softphone.core.useCase.app.SetIsLaunchWithSystemUseCase
import com.norravan.softphone.core.useCase.app.SetLanguageUseCase
import com.norravan.softphone.core.useCase.app.SetLoginWithBiometricUseCase
import com.norravan.softphone.core.useCase.app.SetManualSipEnabledUseCase
import com.norravan.softphone.core.useCase.app.SetRegistrationModeUseCase
import com.norravan.softphone.core.useCase.app.SetRingtonesUseCase
import com.norravan.softphone.core.useCase.app.SetTelecomModeUseCase
import com.norravan.softphone.core.utils.PlatformInfo
import com.norravan.softphone.kmp.platform.EsimActivationService
import com.norravan.softphone.kmp.platform.GenerateQrCode
import com.norravan.softphone.kmp.platform.getEsimActivationService
import com.norravan.softphone.kmp.platform.getQrCode
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

// Private factory functions that build the use cases and platform services for the
// Koin single definitions, each one resolving its dependencies from the scope.

private fun createGetAccountInfoUseCase(scope: Scope, params: ParametersHolder): GetAccountInfoUseCase {
    // The params holder is never read in this file. Values passed with parametersOf at injection
    // time have no effect on any use case built here.
    return GetAccountInfoUseCase(scope.get<CommonRepository>())
}

/**
 * The five account use cases all share the one CommonRepository resolved from the scope. If that
 * definition is scoped differently, all of them change together.
 */
private fun createGetCurrentAccountUseCase(scope: Scope, params: ParametersHolder): GetCurrentAccountUseCase {
    return GetCurrentAccountUseCase(scope.get<CommonRepository>())
}

private fun createGetDefaultAccountUseCase(scope: Scope, params: ParametersHolder): GetDefaultAccountUseCase {
    return GetDefaultAccountUseCase(scope.get<CommonRepository>())
}

private fun createUpdateDefaultAccountUseCase(scope: Scope, params: ParametersHolder): UpdateDefaultAccountUseCase {
    return UpdateDefaultAccountUseCase(scope.get<CommonRepository>())
}

private fun createFetchAccountInfoUseCase(scope: Scope, params: ParametersHolder): FetchAccountInfoUseCase {
    return FetchAccountInfoUseCase(scope.get<CommonRepository>())
}

private fun createEsimActivationService(scope: Scope, params: ParametersHolder): EsimActivationService {
    // Ignores both the scope and the params. The instance comes entirely from the platform
    // function, so nothing registered in Koin affects what is returned.
    return getEsimActivationService()
}

private fun createGenerateQrCode(scope: Scope, params: ParametersHolder): GenerateQrCode {
    // Like the eSIM service, this is built by a platform function with no Koin lookups.
    return getQrCode()
}

/**
 * Both analytics use cases resolve the same Analytics binding.
 */
private fun createSendEventToAnalyticsUseCase(scope: Scope, params: ParametersHolder): SendEventToAnalyticsUseCase {
    return SendEventToAnalyticsUseCase(scope.get<Analytics>())
}

private fun createSetUserIdToAnalyticsUseCase(scope: Scope, params: ParametersHolder): SetUserIdToAnalyticsUseCase {
    return SetUserIdToAnalyticsUseCase(scope.get<Analytics>())
}

private fun createGetAppInBackgroundUseCase(scope: Scope, params: ParametersHolder): GetAppInBackgroundUseCase {
    return GetAppInBackgroundUseCase(scope.get<AppRepository>())
}

private fun createGetAppSettingsUseCase(scope: Scope, params: ParametersHolder): GetAppSettingsUseCase {
    return GetAppSettingsUseCase(scope.get<AppRepository>())
}

private fun createGetRemoteConfigUseCase(scope: Scope, params: ParametersHolder): GetRemoteConfigUseCase {
    return GetRemoteConfigUseCase(scope.get<AppRepository>())
}

private fun createLoadRemoteConfigUseCase(scope: Scope, params: ParametersHolder): LoadRemoteConfigUseCase {
    return LoadRemoteConfigUseCase(scope.get<AppRepository>())
}

private fun createRegisterDeviceUseCase(scope: Scope, params: ParametersHolder): RegisterDeviceUseCase {
    // Resolves three dependencies, so AppRepository, AuthRepository and PlatformInfo must all have
    // definitions in this scope's graph, or Koin throws when this use case is first requested. The
    // arguments are positional and must follow the constructor's order.
    return RegisterDeviceUseCase(scope.get<AppRepository>(), scope.get<AuthRepository>(), scope.get<PlatformInfo>())
}

private fun createRemoveDeviceUseCase(scope: Scope, params: ParametersHolder): RemoveDeviceUseCase {
    return RemoveDeviceUseCase(scope.get<AppRepository>())
}

private fun createSetAppInBackgroundUseCase(scope: Scope, params: ParametersHolder): SetAppInBackgroundUseCase {
    return SetAppInBackgroundUseCase(scope.get<AppRepository>())
}

private fun createSetBetaWaningAcceptUseCase(scope: Scope, params: ParametersHolder): SetBetaWaningAcceptUseCase {
    return SetBetaWaningAcceptUseCase(scope.get<AppRepository>())
}

private fun createSetCurrentThemeModeUseCase(scope: Scope, params: ParametersHolder): SetCurrentThemeModeUseCase {
    return SetCurrentThemeModeUseCase(scope.get<AppRepository>())
}

private fun createSetFcmTokenUseCase(scope: Scope, params: ParametersHolder): SetFcmTokenUseCase {
    // Depends on AuthRepository rather than AppRepository, unlike the other setters in this file.
    return SetFcmTokenUseCase(scope.get<AuthRepository>())
}

private fun createSetIsLaunchWithSystemUseCase(scope: Scope, params: ParametersHolder): SetIsLaunchWithSystemUseCase {
    return SetIsLaunchWithSystemUseCase(scope.get<AppRepository>())
}

private fun createSetLanguageUseCase(scope: Scope, params: ParametersHolder): SetLanguageUseCase {
    return SetLanguageUseCase(scope.get<AppRepository>())
}

private fun createSetLoginWithBiometricUseCase(scope: Scope, params: ParametersHolder): SetLoginWithBiometricUseCase {
    return SetLoginWithBiometricUseCase(scope.get<AppRepository>())
}

private fun createSetRegistrationModeUseCase(scope: Scope, params: ParametersHolder): SetRegistrationModeUseCase {
    return SetRegistrationModeUseCase(scope.get<AppRepository>())
}

private fun createSetRingtonesUseCase(scope: Scope, params: ParametersHolder): SetRingtonesUseCase {
    // This is the only setting use case here that also takes SipManager. Resolving it pulls in the
    // SIP stack, so SipManager has to be resolvable before any ringtone screen asks for this use
    // case.
    return SetRingtonesUseCase(scope.get<AppRepository>(), scope.get<SipManager>())
}

private fun createSetTelecomModeUseCase(scope: Scope, params: ParametersHolder): SetTelecomModeUseCase {
    return SetTelecomModeUseCase(scope.get<AppRepository>())
}

private fun createSetContactSourceModeUseCase(scope: Scope, params: ParametersHolder): SetContactSourceModeUseCase {
    return SetContactSourceModeUseCase(scope.get<AppRepository>())
}

private fun createDeactivateUserDeviceUseCase(scope: Scope, params: ParametersHolder): DeactivateUserDeviceUseCase {
    // Takes PlatformInfo alongside AppRepository but not AuthRepository, unlike
    // RegisterDeviceUseCase. Keep the two factories' dependency lists independent when either
    // constructor changes.
    return DeactivateUserDeviceUseCase(scope.get<AppRepository>(), scope.get<PlatformInfo>())
}

private fun createSetManualSipEnabledUseCase(scope: Scope, params: ParametersHolder): SetManualSipEnabledUseCase {
    return SetManualSipEnabledUseCase(scope.get<AppRepository>())
}

private fun createSetCallRecordingEnabledUseCase(scope: Scope, params: ParametersHolder): SetCallRecordingEnabledUseCase {
    return SetCallRecordingEnabledUseCase(scope.get<AppRepository>())
}
